package com.example.ui.screens

import androidx.compose.runtime.Composable
import com.example.data.AppDatabase
import com.example.ui.CarViewModel
import com.example.ui.SettingsViewModel

@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel, carViewModel: CarViewModel, db: AppDatabase) {
}
