/*
 * Drives the Reports screen of MainActivity. Before each test, five logs are added through
 * FuelViewModel, four for car 1 and one for car 2. Tests read each row's texts and the daily,
 * weekly and monthly totals. They delete and edit rows by their index among the Delete and Edit
 * buttons, then read the stored values back through getLogsForCar(1). Inserts land asynchronously,
 * so rows are counted by their Edit buttons, with a wait of up to five seconds.
 */
package com.example.ui.screens

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.ui.FuelViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Reports: the current car's logs (car 1) with totals per period, Delete, Edit and the add button.
 * Logs newest first: EV today, fuel today, fuel 3 days ago, fuel 10 days ago; car 2's log is hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DashboardScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000
    private lateinit var fuel: FuelViewModel

    @Before
    fun addLogs() {
        fuel = ViewModelProvider(compose.activity)[FuelViewModel::class.java]
        // now is read once; placing today's fuel log at now - 1 makes the EV log at now the
        // newest, fixing row order EV, fuel today, 3 days, 10 days.
        val now = System.currentTimeMillis()
        // The argument order is carId, cost, liters, evCost, evKw, odometer, stationName,
        // timestamp, logType.
        fuel.addLog(1, 10.0, 4.0, null, null, 1200, "Shell", now - 1, "Fuel")
        fuel.addLog(1, 0.0, 0.0, 5.0, 12.0, null, null, now, "EV")
        fuel.addLog(1, 30.0, 11.0, null, null, null, null, now - 3 * day, "Fuel")
        fuel.addLog(1, 40.0, 10.0, null, null, null, null, now - 10 * day, "Fuel")
        fuel.addLog(2, 1000.0, 1.0, null, null, null, null, now, "Fuel")
        // Four rows means all of car 1's logs are shown, and car 2's log is not.
        waitForRows(4)
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when no node matches, so the
     * count can be polled.
     */
    private fun waitForRows(n: Int) =
        compose.waitUntil(5000) { compose.onAllNodesWithText("Edit").fetchSemanticsNodes().size == n }

    /**
     * assertExists rather than assertIsDisplayed, so rows scrolled out of view still count.
     */
    private fun shows(vararg texts: String) = texts.forEach { compose.onNodeWithText(it).assertExists() }

    private fun car1Logs() = runBlocking { fuel.getLogsForCar(1).first() }

    @Test
    fun listsCurrentCarLogsWithTotalsPerPeriod() {
        shows("Cost: 5.00 QAR", "Kilowatts (kW): 12.00", "Odometer (KM, Optional): 1200", "Station Name (Optional): Shell")
        compose.onNodeWithText("Cost: 1000.00 QAR").assertDoesNotExist()

        // Daily totals cost 10 + 5 EV = 15 over 4 liters. The average 2.50 is 10 / 4, so EV cost
        // is left out of cost per liter. Weekly is 45 with 40 / 15 = 2.67; monthly is 85 with 80 /
        // 25 = 3.20.
        shows("Total Cost: 15.00 QAR", "Total Liters: 4.00", "Avg Cost/L: 2.50 QAR")
        compose.onNodeWithText("Weekly").performClick()
        shows("Total Cost: 45.00 QAR", "Total Liters: 15.00", "Avg Cost/L: 2.67 QAR")
        compose.onNodeWithText("Monthly").performClick()
        shows("Total Cost: 85.00 QAR", "Total Liters: 25.00", "Avg Cost/L: 3.20 QAR")
    }

    @Test
    fun deleteRemovesRowAndEditSavesOnlyParsedValues() {
        // Row 1 is today's fuel log; without it, today has no liters, so the average is 0.
        compose.onAllNodesWithText("Delete")[1].performClick()
        waitForRows(3)
        compose.onNodeWithText("Station Name (Optional): Shell").assertDoesNotExist()
        // Only the EV log is left today: cost 5, no liters, and the average shows 0 instead of
        // dividing by zero.
        shows("Total Cost: 5.00 QAR", "Total Liters: 0.00", "Avg Cost/L: 0.00 QAR")

        // Row 1 is now the log of 3 days ago.
        compose.onAllNodesWithText("Edit")[1].performClick()
        // An empty cost does not parse, so the save below changes nothing and the dialog stays
        // open.
        compose.onNodeWithText("Cost").performTextReplacement("")
        compose.onNodeWithText("Save Changes").performClick()
        compose.waitForIdle()
        shows("Edit Entry")
        // The first 0.0 is the EV row's cost field, which is always 0; 30 is unchanged after the
        // rejected save.
        assertEquals(listOf(0.0, 30.0, 40.0), car1Logs().map { it.cost })

        compose.onNodeWithText("Cost").performTextReplacement("50")
        compose.onNodeWithText("Save Changes").performClick()
        // The update is asynchronous, so this polls the stored costs rather than asserting once.
        compose.waitUntil(5000) { car1Logs().map { it.cost } == listOf(0.0, 50.0, 40.0) }
        compose.onNodeWithText("Edit Entry").assertDoesNotExist()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Cost: 50.00 QAR").fetchSemanticsNodes().size == 1 }
        // Only cost was replaced, so the edited log keeps its 11 liters.
        assertEquals(11.0, car1Logs()[1].liters, 0.0)
    }

    @Test
    fun addButtonOpensLogFuel() {
        // Both the add button and the navigation item carry this description; excluding selectable
        // nodes picks the button.
        compose.onNode(hasContentDescription("Log Fuel") and !isSelectable()).performClick()
        compose.onNode(hasText("Log Fuel") and isSelectable()).assertIsSelected()
        // The Reports list heading is gone once Log Fuel is shown.
        compose.onNodeWithText("Recent Logs").assertDoesNotExist()
    }
}
