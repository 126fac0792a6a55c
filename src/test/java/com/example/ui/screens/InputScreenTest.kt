/*
 * Fills the Log Fuel form of MainActivity and checks what reached Room through
 * FuelViewModel.getLogsForCar(1). Each field is found by its label, scrolled into view and has its
 * whole text replaced. Saving presses Save Entry and waits for idle. Prices and the current car
 * are set through SettingsViewModel before the form reads them. The last test swaps the JVM
 * default time zone and restores it in finally.
 */
package com.example.ui.screens

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.FuelLog
import com.example.ui.CarViewModel
import com.example.ui.FuelViewModel
import com.example.ui.SettingsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Log Fuel: fuel and EV entries reach Room, bad input saves nothing, liters × price fills the cost,
 * and a picked day stays that local day.
 */
@RunWith(RobolectricTestRunner::class)
class InputScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * These are getters, so compose.activity is read only after the rule has launched it. The
     * activity's store hands back the same ViewModel on each call.
     */
    private val provider get() = ViewModelProvider(compose.activity)
    private val settings get() = provider[SettingsViewModel::class.java]

    /**
     * runBlocking takes the Flow's first emission on the test thread.
     */
    private fun logs(): List<FuelLog> = runBlocking { provider[FuelViewModel::class.java].getLogsForCar(1).first() }

    private fun savedLog(): FuelLog {
        // Inserts are asynchronous, so this waits up to five seconds; single() then fails if more
        // than one log was saved.
        compose.waitUntil(5000) { logs().isNotEmpty() }
        return logs().single()
    }

    private fun openLogFuel() {
        // Several unmerged nodes carry this label, and the first one is clicked.
        compose.onAllNodesWithText("Log Fuel", useUnmergedTree = true).onFirst().performClick()
        compose.waitForIdle()
    }

    private fun type(label: String, text: String) =
        compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    private fun save() {
        compose.onNodeWithText("Save Entry").performScrollTo().performClick()
        compose.waitForIdle()
    }

    @Test
    fun fuelEntryIsSavedOnlyWhenCostLitersAndOdometerParse() {
        openLogFuel()
        type("Fuel Amount (Liters)", "25")
        type("Station Name (Optional)", "Shell")
        save() // empty cost
        type("Cost", "abc")
        save() // non-numeric cost
        type("Cost", "50")
        type("Odometer (KM, Optional)", "12.5")
        save() // odometer not an Int
        // The form still showing proves that all three saves were rejected.
        compose.onNodeWithText("Save Entry").assertIsDisplayed()
        assertTrue(logs().isEmpty())

        type("Odometer (KM, Optional)", "12345")
        save()
        val log = savedLog()
        assertEquals(50.0, log.cost, 0.0)
        assertEquals(25.0, log.liters, 0.0)
        // "12345" parses as an Int, unlike "12.5" before it.
        assertEquals(12345, log.odometer)
        assertEquals("Shell", log.stationName)
        assertEquals("Fuel", log.logType)
        // A fuel entry leaves the EV fields null.
        assertEquals(null, log.evCost)
        compose.onNodeWithText("Save Entry").assertDoesNotExist()
    }

    @Test
    fun litersFillCostFromTheCurrentCarsFuelPrice() {
        // The Super price is 2.0 per liter; it is only used once a Super car is current.
        settings.setPriceSuper(2.0f)
        openLogFuel()
        // No car yet: no price, so nothing is filled.
        type("Fuel Amount (Liters)", "5")
        // 5 liters × 2.0 would give 10.00, which must not appear while no car is selected.
        compose.onNodeWithText("10.00").assertDoesNotExist()

        val cars = provider[CarViewModel::class.java]
        // The arguments are name, model, tankSize, batterySize, fuelType and imageUri; the fuel
        // type Super ties the car to the price set above.
        cars.addCar("Sedan", "X", 50.0, null, "Super", null)
        // The StateFlow is fed through the main looper, which waitUntil alone does not run here.
        compose.waitUntil(5000) { compose.waitForIdle(); cars.cars.value.isNotEmpty() }
        settings.setCurrentCarId(cars.cars.value.first().id)
        compose.waitForIdle()
        type("Fuel Amount (Liters)", "10")
        // 10 liters × 2.0 = 20.00, filled in with two decimals.
        compose.onNodeWithText("Cost").assert(hasText("20.00"))
        type("Cost", "19.5")
        // A cost typed by hand stays as typed and is not reformatted or recomputed.
        compose.onNodeWithText("Cost").assert(hasText("19.5"))
    }

    @Test
    fun evEntrySavesKwTimesPricePerKw() {
        // At 0.2 per kW, 50 kW should cost 10.00.
        settings.setPriceElectric(0.2f)
        openLogFuel()
        // Switching to Electricity shows the EV fields and the EV Calc section in place of liters.
        compose.onNodeWithText("Electricity").performClick()
        compose.onNodeWithText("EV Calc").assertIsDisplayed()
        save() // empty kW
        compose.onNodeWithText("Save Entry").assertIsDisplayed()
        assertTrue(logs().isEmpty())

        type("Kilowatts (kW)", "50")
        compose.onNodeWithText("Calculate Cost").performScrollTo().performClick()
        // 50 × 0.2 = 10.00.
        compose.onNodeWithText("Total Cost: 10.00").assertExists()
        save()
        val log = savedLog()
        // 0.2f widened to double is not exactly 0.2, so the cost is compared within 1e-4.
        assertEquals(10.0, log.evCost!!, 1e-4)
        assertEquals(50.0, log.evKw!!, 0.0)
        // An EV entry stores zero fuel cost and liters; its cost lives in evCost.
        assertEquals(0.0, log.cost, 0.0)
        assertEquals(0.0, log.liters, 0.0)
        assertEquals("EV", log.logType)
    }

    @Test
    fun todayPickedWestOfUtcIsListedAndCountedToday() {
        val zone = TimeZone.getDefault()
        // The Material date picker reports the picked day as UTC midnight, and in a zone west of
        // UTC that instant falls on the previous local day. This makes New York the case to check.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            openLogFuel()
            type("Cost", "30")
            type("Fuel Amount (Liters)", "15")
            compose.onNodeWithText("Select Date").performScrollTo().performClick()
            compose.onNode(hasText("Today", substring = true)).performClick()
            // The confirm button has the same text as the button that opened the picker, so the
            // match is limited to nodes inside the dialog.
            compose.onNode(hasText("Select Date") and hasAnyAncestor(isDialog())).performClick()
            save()
            savedLog()
            // The daily total includes the entry, so it was counted as today.
            compose.onNodeWithText("Total Cost: 30.00 QAR").assertExists()
            // The expected date is formatted in the default zone, which is still New York here.
            val today = hasText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(today)
            compose.onNode(today).assertExists()
        } finally {
            // The default time zone belongs to the whole JVM, so it is restored for later tests.
            TimeZone.setDefault(zone)
        }
    }
}
