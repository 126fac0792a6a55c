/*
 * Opens Settings on MainActivity before each test. It drives the screen through labels and reads
 * results from SettingsViewModel, CarViewModel and FuelViewModel, all taken from the activity's
 * ViewModelProvider. File pickers are answered through Robolectric's activity shadow. Every wait
 * idles the main looper on each poll, so Room and flow results can arrive. The tests cover car
 * editing and selection, appearance, language, currency, prices, background image, persistence
 * across a new SettingsViewModel, backup export and import, failed imports, sharing and the
 * YouTube link.
 */
package com.example.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.ui.AppLanguage
import com.example.ui.AppThemePalette
import com.example.ui.CarViewModel
import com.example.ui.FuelViewModel
import com.example.ui.SettingsViewModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * reified lets the ViewModel class be taken from the type argument at each call site.
     */
    private inline fun <reified T : ViewModel> vm() = ViewModelProvider(compose.activity)[T::class.java]
    private val settings get() = vm<SettingsViewModel>()
    private val cars get() = vm<CarViewModel>()

    /**
     * Scrolls first, so controls below the fold can be clicked; fails if the text matches no node
     * or more than one.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** compose.waitUntil alone does not run the main looper under Robolectric, where Room results resume. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5000) {
        // Idling the looper on every poll lets queued main-thread work run before the condition is
        // checked again.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Answers the picker the last click started with [uri]. */
    private fun answerPicker(uri: Uri) {
        val shadow = shadowOf(compose.activity)
        // This pops the pending start-for-result request; receiveResult then returns RESULT_OK
        // with the URI to the launcher that made it.
        val started = shadow.nextStartedActivityForResult
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    @Before
    fun openSettings() {
        // The navigation label sits inside a merged item, so it is looked up in the unmerged tree.
        compose.onNodeWithText("Settings", useUnmergedTree = true).performClick()
    }

    @Test
    fun addEditSelectAndDeleteCars() {
        // The seven-argument form also sets engineType.
        cars.addCar("Zoe", "R110", null, 52.0, "Regular", null, "Electric")
        click("Add Vehicle")
        val save = compose.onNodeWithText("Save Changes")
        // Saving with an empty form does not close the dialog, so its Save button is still
        // displayed.
        save.performClick().assertIsDisplayed()
        compose.onNodeWithText("Name").performTextInput("Civic")
        compose.onNodeWithText("Tank Size (Liters)").performTextInput("45")
        click("Super")
        click("Hybrid")
        save.performClick()
        until { cars.cars.value.size == 2 }
        // Civic sorts before Zoe by name, so the new car is first.
        val car = cars.cars.value.first()
        assertEquals(listOf("Civic", "Super", "Hybrid"), listOf(car.name, car.fuelType, car.engineType))
        assertEquals(45.0, car.tankSize!!, 0.0)

        // Clicking the car row makes it the current car.
        click("Civic")
        assertEquals(car.id, settings.currentCarId.value)
        // Reports follows the chosen car.
        vm<FuelViewModel>().addLog(car.id, 12.0, 6.0, null, null, null, null, System.currentTimeMillis(), "Fuel")
        compose.onNodeWithText("Reports", useUnmergedTree = true).performClick()
        until { compose.onAllNodesWithText("Total Cost: 12.00 QAR").fetchSemanticsNodes().size == 1 }
        // openSettings is reused to navigate back.
        openSettings()

        // Index 0 is Civic's row, the first in name order.
        compose.onAllNodesWithContentDescription("Edit")[0].performScrollTo().performClick()
        compose.onNodeWithText("Name").performTextReplacement("Accord")
        save.performClick()
        until { cars.cars.value.first().name == "Accord" }
        // Editing changed only the name; the id and the other fields are kept.
        assertEquals(car.copy(name = "Accord"), cars.cars.value.first())

        // Deleting row 0 removes Accord and leaves Zoe.
        compose.onAllNodesWithContentDescription("Delete")[0].performScrollTo().performClick()
        until { cars.cars.value.map { it.name } == listOf("Zoe") }
    }

    @Test
    fun appearanceLanguageCurrencyPricesAndBackground() {
        click("Emerald")
        click("Light Mode")
        assertEquals(AppThemePalette.EMERALD, settings.themePalette.value)
        assertEquals(false, settings.isDarkMode.value)

        // The currency field is found by its current value, QAR.
        compose.onNodeWithText("QAR").performScrollTo().performTextReplacement("USD")
        assertEquals("USD", settings.currency.value)
        // "2." parses as 2.0, and the field keeps the raw text "2." rather than reformatting it.
        compose.onNodeWithText("Price per Liter Regular").performScrollTo().performTextReplacement("2.")
        assertEquals(2.0f, settings.priceRegular.value)
        compose.onNodeWithText("2.").assertIsDisplayed()
        // The electricity price field is found by the value it currently shows.
        compose.onNodeWithText("0.161").performScrollTo().performTextReplacement("0.25")
        assertEquals(0.25f, settings.priceElectric.value)

        click("Select Image")
        val image = Uri.parse("content://images/1")
        answerPicker(image)
        assertEquals(image, settings.backgroundImageUri.value)
        // Removing the image clears the stored URI to null.
        click("Remove Image")
        assertEquals(null, settings.backgroundImageUri.value)

        click("العربية")
        assertEquals(AppLanguage.ARABIC, settings.language.value)
        // The Settings title now renders in Arabic.
        compose.onNodeWithText("الإعدادات", useUnmergedTree = true).assertIsDisplayed()

        // A restart reads every setting back from the preferences.
        val restarted = SettingsViewModel(compose.activity.application)
        // A fresh SettingsViewModel on the same application reads these values back from stored
        // preferences.
        assertEquals(listOf(AppThemePalette.EMERALD, false, AppLanguage.ARABIC, "USD", 2.0f, 0.25f),
            listOf(restarted.themePalette.value, restarted.isDarkMode.value, restarted.language.value,
                restarted.currency.value, restarted.priceRegular.value, restarted.priceElectric.value))
    }

    @Test
    fun exportImportRoundTripAndShare() {
        val fuel = vm<FuelViewModel>()
        // The export needs one car and one log to write; the log below omits logType and uses its
        // default.
        cars.addCar("Tesla", "Model 3", 50.0, null, "Premium", null)
        until { cars.cars.value.isNotEmpty() }
        val car = cars.cars.value.single()
        fuel.addLog(car.id, 30.0, 20.0, null, null, 1200, "Shell", 1000L)
        // The lambda re-queries each time, so polls see fresh data.
        val logs = { runBlocking { fuel.getLogsForCar(car.id).first() } }
        until { logs().isNotEmpty() }
        val log = logs().single()

        // The temp file's URI is handed back as the export target.
        val file = File.createTempFile("backup", ".json")
        click("Export Backup")
        answerPicker(Uri.fromFile(file))
        until { file.length() > 0 }

        // Emptying both tables makes the import below the only source of the rows.
        cars.deleteCar(car)
        fuel.deleteLog(log.id)
        until { cars.cars.value.isEmpty() && logs().isEmpty() }

        click("Import Backup")
        answerPicker(Uri.fromFile(file))
        until { cars.cars.value.isNotEmpty() && logs().isNotEmpty() }
        // Whole-object equality means the import restored the same ids and every field.
        assertEquals(car, cars.cars.value.single())
        assertEquals(log, logs().single())

        // A file that is no backup is reported, not passed off as imported.
        file.writeText("not a backup")
        click("Import Backup")
        answerPicker(Uri.fromFile(file))
        // The toast text is the only failure report the test can observe.
        until { ShadowToast.getTextOfLatestToast() == "Import failed" }

        val shadow = shadowOf(compose.activity)
        // Clearing earlier started activities means the peek below sees only the share intent.
        shadow.clearNextStartedActivities()
        click("Share Data")
        until { shadow.peekNextStartedActivity() != null }
        val chooser = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra overload is deprecated, which the suppression silences.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text carries the car data, so it contains the car's name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Tesla"))

        compose.onNodeWithContentDescription("YouTube").performScrollTo().performClick()
        // Tapping the YouTube icon starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadow.nextStartedActivity.action)
    }
}
