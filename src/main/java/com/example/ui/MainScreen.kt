/*
 * Builds the app's root screen. It reads theme, language, background image, selected car and
 * currency from the settings view model as Compose state. It wraps everything in the theme and in
 * locals for strings and layout direction, then draws an optional background image under a tinted
 * overlay. A local destination value picks one of three screens, all rendered through one shared
 * content lambda and switched by a bottom bar in portrait or a side rail in landscape. Log changes
 * go to the fuel view model, cars come from the car view model, and a banner ad always sits under
 * the content.
 */
package com.example.ui

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.example.data.AppDatabase
import com.example.data.FuelLog
import com.example.ui.screens.DashboardScreen
import com.example.ui.screens.InputScreen
import com.example.ui.screens.SettingsScreen
import com.example.ui.theme.FuelTrackerTheme

/**
 * The settings values below are collected as state, so a change to any of them recomposes this
 * whole tree, re-theming and re-localizing it in one pass.
 */
@Composable
fun MainScreen(
    fuelViewModel: FuelViewModel,
    carViewModel: CarViewModel,
    settingsViewModel: SettingsViewModel,
    db: AppDatabase
) {
    // collectAsState without an initial value reads the StateFlow's current value, so these six
    // values exist on the first frame without waiting for an emission.
    val currentPalette by settingsViewModel.themePalette.collectAsState()
    val isDark by settingsViewModel.isDarkMode.collectAsState()
    val language by settingsViewModel.language.collectAsState()
    val bgUri by settingsViewModel.backgroundImageUri.collectAsState()
    val currentCarId by settingsViewModel.currentCarId.collectAsState()
    val currency by settingsViewModel.currency.collectAsState()

    // Only ARABIC switches the strings and direction; every other AppLanguage value gets the
    // English strings and left-to-right layout.
    val strings = if (language == AppLanguage.ARABIC) arabicStrings else englishStrings
    val layoutDirection = if (language == AppLanguage.ARABIC) LayoutDirection.Rtl else LayoutDirection.Ltr

    FuelTrackerTheme(currentPalette, isDark) {
        // Providing LocalLayoutDirection here mirrors every Row below for Arabic. In landscape the
        // rail, as the Row's first child, is then drawn on the right edge.
        CompositionLocalProvider(
            LocalStrings provides strings,
            LocalLayoutDirection provides layoutDirection
        ) {
            // The Surface paints the theme background first, so when a background image is set,
            // the image and overlay are drawn on top of it.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                // Background image support
                if (bgUri != null) {
                    // The context is read only inside this branch because only the ImageRequest
                    // builder needs it.
                    val context = LocalContext.current
                    // Crop scales the image to cover the whole screen, keeping its aspect ratio
                    // and trimming the overflow. The overlay drawn next uses the background colour
                    // at 0.85 alpha, so about 15 percent of the image shows through.
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(context)
                                .data(bgUri)
                                .crossfade(true)
                                .build()
                        ),
                        contentDescription = "Background",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )

                    // Translucent overlay over the background image
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.85f))
                    )
                }

                // This uses remember rather than rememberSaveable, so the destination lasts across
                // recompositions but starts at DASHBOARD whenever this composition is created
                // anew. Every navigation item and the add and save callbacks write to it.
                var currentDest by remember { mutableStateOf(NavDest.DASHBOARD) }

                // Main Layout
                Column(modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                ) {

                    // Header branding
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface)
                            .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
                            .padding(horizontal = 24.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This Row is the header's only child, so SpaceBetween on the outer Row
                        // places it at the start edge.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Logo
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(
                                        Brush.linearGradient(
                                            colors = listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.tertiary)
                                        )
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // The icon is decorative, so it has no content description. It is
                                // tinted onPrimary to stand out on the primary-to-tertiary
                                // gradient.
                                Icon(
                                    imageVector = Icons.Default.DirectionsCar,
                                    contentDescription = null,
                                    modifier = Modifier.size(28.dp),
                                    tint = MaterialTheme.colorScheme.onPrimary
                                )
                            }
                            Column {
                                // The title is a literal rather than a value from strings, so it
                                // reads the same in both languages.
                                Text(
                                    text = "Fuel & Charge Tracker",
                                    style = MaterialTheme.typography.titleLarge,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }

                    // Main Content
                    val destContent = @Composable {
                        // Only the matching branch is composed. Switching destination removes the
                        // other branch, which stops the log collection when leaving DASHBOARD.
                        when (currentDest) {
                            NavDest.DASHBOARD -> {
                                // The list starts empty until the flow emits. When currentCarId
                                // changes, getLogsForCar is called with the new id on the next
                                // recomposition.
                                val logs by fuelViewModel.getLogsForCar(currentCarId).collectAsState(initial = emptyList())
                                // Keying on the view model keeps the same lambda instance across
                                // recompositions, which lets DashboardScreen skip recomposing when
                                // its other inputs are unchanged.
                                val onDelete = remember(fuelViewModel) { { id: Int -> fuelViewModel.deleteLog(id) } }
                                val onUpdate = remember(fuelViewModel) { { log: FuelLog -> fuelViewModel.updateLog(log) } }
                                // No key is needed because the lambda writes into the same
                                // MutableState that backs currentDest.
                                val onAdd = remember { { currentDest = NavDest.INPUT } }
                                DashboardScreen(
                                    logs = logs,
                                    onDeleteLog = onDelete,
                                    onUpdateLog = onUpdate,
                                    onNavigateToInput = onAdd,
                                    currency = currency
                                )
                            }
                            NavDest.INPUT -> {
                                // The car list is only collected while the input screen is
                                // showing.
                                val cars by carViewModel.cars.collectAsState()
                                // find yields null when no car in the list has the selected id,
                                // and that null is passed to InputScreen as is.
                                val currentCar = cars.find { it.id == currentCarId }
                                // Keying on currentCarId rebuilds the lambda when the selected car
                                // changes, so a saved log goes to the car selected now. Without
                                // that key it would keep the id from when it was first built.
                                val addLog = remember(fuelViewModel, currentCarId) {
                                    { cost: Double, liters: Double, evCost: Double?, evKw: Double?, odometer: Int?, stationName: String?, timestamp: Long, logType: String ->
                                        fuelViewModel.addLog(currentCarId, cost, liters, evCost, evKw, odometer, stationName, timestamp, logType)
                                        // The log is handed to the view model before switching, so
                                        // the dashboard that appears next already has the new log
                                        // requested.
                                        currentDest = NavDest.DASHBOARD
                                    }
                                }
                                // InputScreen gets the settings view model itself rather than
                                // single values, so it reads whatever settings it needs on its
                                // own.
                                InputScreen(
                                    currentCar = currentCar,
                                    settingsViewModel = settingsViewModel,
                                    onSave = addLog
                                )
                            }
                            NavDest.SETTINGS -> {
                                // This is the only place the database handle is used in this
                                // composable.
                                SettingsScreen(
                                    settingsViewModel = settingsViewModel,
                                    carViewModel = carViewModel,
                                    db = db
                                )
                            }
                        }
                    }

                    val configuration = LocalConfiguration.current
                    // Any orientation other than portrait, including undefined, takes the
                    // landscape branch with the side rail.
                    val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT

                    if (isPortrait) {
                        // weight(1f) in the outer Column measures the header and the ad banner
                        // first, and this Column takes the height left between them.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        ) {
                            // The inner weight keeps the content above the navigation bar, so the
                            // bar keeps its natural height at the bottom.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The same content lambda is invoked in both branches, but the
                                // if/else ensures it runs only once per composition.
                                destContent()
                            }
                            // Bottom Navigation
                            NavigationBar(
                                containerColor = Color.Transparent
                            ) {
                                // Each item's selected flag is derived from currentDest, and its
                                // click writes that destination back. Exactly one item is
                                // highlighted at a time.
                                NavigationBarItem(
                                    icon = { Icon(Icons.Default.DateRange, strings.reports) },
                                    label = { Text(strings.reports) },
                                    selected = currentDest == NavDest.DASHBOARD,
                                    onClick = { currentDest = NavDest.DASHBOARD }
                                )
                                NavigationBarItem(
                                    icon = { Icon(Icons.Default.Add, strings.logFuel) },
                                    label = { Text(strings.logFuel) },
                                    selected = currentDest == NavDest.INPUT,
                                    onClick = { currentDest = NavDest.INPUT }
                                )
                                NavigationBarItem(
                                    icon = { Icon(Icons.Default.Settings, strings.settings) },
                                    label = { Text(strings.settings) },
                                    selected = currentDest == NavDest.SETTINGS,
                                    onClick = { currentDest = NavDest.SETTINGS }
                                )
                            }
                        }
                    } else {
                        // In landscape the rail and content share one Row, so the rail takes its
                        // natural width and the content fills the rest.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Side Navigation Rail for landscape
                            NavigationRail(
                                modifier = Modifier.padding(top = 16.dp),
                                containerColor = Color.Transparent
                            ) {
                                // The rail items mirror the bottom bar items one for one, so the
                                // two lists must be kept in step when a destination is added.
                                NavigationRailItem(
                                    icon = { Icon(Icons.Default.DateRange, strings.reports) },
                                    label = { Text(strings.reports) },
                                    selected = currentDest == NavDest.DASHBOARD,
                                    onClick = { currentDest = NavDest.DASHBOARD }
                                )
                                NavigationRailItem(
                                    icon = { Icon(Icons.Default.Add, strings.logFuel) },
                                    label = { Text(strings.logFuel) },
                                    selected = currentDest == NavDest.INPUT,
                                    onClick = { currentDest = NavDest.INPUT }
                                )
                                NavigationRailItem(
                                    icon = { Icon(Icons.Default.Settings, strings.settings) },
                                    label = { Text(strings.settings) },
                                    selected = currentDest == NavDest.SETTINGS,
                                    onClick = { currentDest = NavDest.SETTINGS }
                                )
                            }
                            // weight(1f) gives the content all the width left beside the rail, and
                            // fillMaxHeight stretches it to the Row's weighted height.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // This call renders whichever destination is current, with the
                                // same state as in portrait.
                                destContent()
                            }
                        }
                    }

                    // The banner is the last child of the main Column, so it stays below the
                    // content and navigation in both orientations on a surfaceContainer
                    // background.
                    Surface(
                        color = MaterialTheme.colorScheme.surfaceContainer,
                        content = {
                            com.example.engine.AdaptiveBannerAd()
                        }
                    )
                }
            }
        }
    }
}
