package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.data.Car
import com.example.ui.LocalStrings
import com.example.ui.SettingsViewModel
import com.example.ui.components.DateField
import com.example.ui.components.FormField
import com.example.ui.components.formatAmount

@Composable
fun InputScreen(currentCar: Car?, settingsViewModel: SettingsViewModel, onSave: (Double, Double, Double?, Double?, Int?, String?, Long, String) -> Unit) {
    val strings = LocalStrings.current
    val priceRegular by settingsViewModel.priceRegular.collectAsState()
    val priceSuper by settingsViewModel.priceSuper.collectAsState()
    val pricePremium by settingsViewModel.pricePremium.collectAsState()
    val priceDiesel by settingsViewModel.priceDiesel.collectAsState()
    val priceElectric by settingsViewModel.priceElectric.collectAsState()
    // No car (not loaded, or no car with the current id) or an unknown fuel type gives no price.
    val fuelPrice = when (currentCar?.fuelType) {
        "Regular" -> priceRegular
        "Super" -> priceSuper
        "Premium" -> pricePremium
        "Diesel" -> priceDiesel
        else -> 0f
    }

    var selectedTab by remember { mutableIntStateOf(0) }
    var cost by remember { mutableStateOf("") }
    var liters by remember { mutableStateOf("") }
    var kw by remember { mutableStateOf("") }
    var evTotal by remember { mutableStateOf<Double?>(null) }
    var odometer by remember { mutableStateOf("") }
    var station by remember { mutableStateOf("") }
    var date by remember { mutableLongStateOf(System.currentTimeMillis()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TabRow(selectedTabIndex = selectedTab) {
            listOf(strings.fuelTab, strings.electricityTab).forEachIndexed { index, title ->
                Tab(selected = selectedTab == index, onClick = { selectedTab = index }, text = { Text(title) })
            }
        }

        if (selectedTab == 0) {
            FormField(cost, { cost = it }, strings.cost, KeyboardType.Decimal)
            FormField(liters, {
                liters = it
                val amount = it.toDoubleOrNull()
                if (fuelPrice > 0f && amount != null) cost = formatAmount(amount * fuelPrice)
            }, strings.amount, KeyboardType.Decimal)
        } else {
            Text(strings.evCalc, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            FormField(kw, { kw = it }, strings.kwLabel, KeyboardType.Decimal)
            Button(onClick = { evTotal = kw.toDoubleOrNull()?.let { it * priceElectric } }) {
                Text(strings.calculateCost)
            }
            evTotal?.let {
                Text(
                    "${strings.totalCostLabel}: ${formatAmount(it)}",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }

        // Odometer, station and date are shared by both tabs.
        FormField(odometer, { odometer = it }, strings.odometer, KeyboardType.Number)
        FormField(station, { station = it }, strings.stationName, KeyboardType.Text)
        DateField(date) { date = it }

        Button(
            onClick = {
                val odo = odometer.toIntOrNull()
                if (odometer.isNotBlank() && odo == null) return@Button
                val stationName = station.takeIf { it.isNotBlank() }
                if (selectedTab == 0) {
                    val c = cost.toDoubleOrNull() ?: return@Button
                    val l = liters.toDoubleOrNull() ?: return@Button
                    onSave(c, l, null, null, odo, stationName, date, "Fuel")
                } else {
                    val k = kw.toDoubleOrNull() ?: return@Button
                    onSave(0.0, 0.0, k * priceElectric, k, odo, stationName, date, "EV")
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(strings.saveEntry)
        }
    }
}
