package com.example.ui.screens

import androidx.compose.runtime.Composable
import com.example.data.Car
import com.example.ui.SettingsViewModel

@Composable
fun InputScreen(currentCar: Car?, settingsViewModel: SettingsViewModel, onSave: (Double, Double, Double?, Double?, Int?, String?, Long, String) -> Unit) {
}
