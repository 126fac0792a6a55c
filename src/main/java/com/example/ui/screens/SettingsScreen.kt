package com.example.ui.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.example.data.AppDatabase
import com.example.data.Car
import com.example.ui.AppLanguage
import com.example.ui.AppThemePalette
import com.example.ui.CarViewModel
import com.example.ui.LocalStrings
import com.example.ui.SettingsViewModel
import com.example.ui.components.Footer
import com.example.ui.components.FormField
import com.example.utils.BackupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel, carViewModel: CarViewModel, db: AppDatabase) {
    val strings = LocalStrings.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette by settingsViewModel.themePalette.collectAsState()
    val isDark by settingsViewModel.isDarkMode.collectAsState()
    val language by settingsViewModel.language.collectAsState()
    val currency by settingsViewModel.currency.collectAsState()
    val currentCarId by settingsViewModel.currentCarId.collectAsState()
    val cars by carViewModel.cars.collectAsState()

    // The car dialog is open while carDialogOpen is true; editedCar is null when it adds a car.
    var carDialogOpen by remember { mutableStateOf(false) }
    var editedCar by remember { mutableStateOf<Car?>(null) }

    val backgroundPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) settingsViewModel.setBackgroundImage(uri)
    }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) scope.launch {
            val json = BackupHelper.exportData(context, db)
            withContext(Dispatchers.IO) {
                context.contentResolver.openOutputStream(uri)?.use { it.write(json.toByteArray()) }
            }
        }
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            if (!importBackup(context, uri, db)) Toast.makeText(context, strings.importFailed, Toast.LENGTH_SHORT).show()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SectionTitle(strings.colorPalette)
        ChoiceChips(
            listOf(AppThemePalette.MIDNIGHT to strings.midnight, AppThemePalette.EMERALD to strings.emerald, AppThemePalette.CRIMSON to strings.crimson),
            palette, settingsViewModel::setThemePalette
        )
        ChoiceChips(listOf(true to strings.darkMode, false to strings.lightMode), isDark, settingsViewModel::toggleDarkMode)

        SectionTitle(strings.language)
        ChoiceChips(listOf(AppLanguage.ENGLISH to "English", AppLanguage.ARABIC to "العربية"), language, settingsViewModel::setLanguage)

        SectionTitle(strings.currency)
        FormField(currency, settingsViewModel::setCurrency, strings.currency)

        SectionTitle(strings.backgroundImage)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { backgroundPicker.launch("image/*") }) { Text(strings.selectImage) }
            OutlinedButton(onClick = { settingsViewModel.setBackgroundImage(null) }) { Text(strings.removeImage) }
        }

        SectionTitle(strings.priceSettings)
        PriceField("${strings.pricePerLiter} ${strings.regularFuel}", settingsViewModel.priceRegular, settingsViewModel::setPriceRegular)
        PriceField("${strings.pricePerLiter} ${strings.superFuel}", settingsViewModel.priceSuper, settingsViewModel::setPriceSuper)
        PriceField("${strings.pricePerLiter} ${strings.premiumFuel}", settingsViewModel.pricePremium, settingsViewModel::setPricePremium)
        PriceField("${strings.pricePerLiter} ${strings.dieselType}", settingsViewModel.priceDiesel, settingsViewModel::setPriceDiesel)
        PriceField(strings.pricePerKw, settingsViewModel.priceElectric, settingsViewModel::setPriceElectric)

        SectionTitle(strings.vehicles)
        cars.forEach { car ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = car.id == currentCarId,
                        onClick = { settingsViewModel.setCurrentCarId(car.id) },
                        role = Role.RadioButton
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = car.id == currentCarId, onClick = null)
                if (car.imageUri != null) {
                    Image(
                        painter = rememberAsyncImagePainter(car.imageUri),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                Text(car.name, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
                IconButton(onClick = { editedCar = car; carDialogOpen = true }) {
                    Icon(Icons.Default.Edit, contentDescription = strings.edit)
                }
                IconButton(onClick = { carViewModel.deleteCar(car) }) {
                    Icon(Icons.Default.Delete, contentDescription = strings.delete, tint = MaterialTheme.colorScheme.error)
                }
            }
        }
        Button(onClick = { editedCar = null; carDialogOpen = true }) {
            Icon(Icons.Default.Add, contentDescription = null)
            Text(strings.addCar, modifier = Modifier.padding(start = 8.dp))
        }

        SectionTitle(strings.dataManagement)
        Button(onClick = { exportLauncher.launch("fuel_backup.json") }, modifier = Modifier.fillMaxWidth()) { Text(strings.exportBackup) }
        Button(onClick = { importLauncher.launch(arrayOf("application/json", "text/plain")) }, modifier = Modifier.fillMaxWidth()) { Text(strings.importBackup) }
        Button(onClick = { scope.launch { shareBackup(context, db) } }, modifier = Modifier.fillMaxWidth()) { Text(strings.shareData) }

        Footer()
    }

    if (carDialogOpen) {
        val car = editedCar
        CarDialog(car, onDismiss = { carDialogOpen = false }) { saved ->
            if (car != null) {
                carViewModel.updateCar(saved)
            } else {
                carViewModel.addCar(saved.name, saved.model, saved.tankSize, saved.batterySize, saved.fuelType, saved.imageUri, saved.engineType)
            }
            carDialogOpen = false
        }
    }
}

/** One dialog for adding (car == null) and editing; onSave gets the car with the typed values. */
@Composable
private fun CarDialog(car: Car?, onDismiss: () -> Unit, onSave: (Car) -> Unit) {
    val strings = LocalStrings.current
    var name by remember { mutableStateOf(car?.name ?: "") }
    var model by remember { mutableStateOf(car?.model ?: "") }
    var tank by remember { mutableStateOf(car?.tankSize?.toString() ?: "") }
    var battery by remember { mutableStateOf(car?.batterySize?.toString() ?: "") }
    var fuelType by remember { mutableStateOf(car?.fuelType ?: "Regular") }
    var engineType by remember { mutableStateOf(car?.engineType ?: "Petrol") }
    var imageUri by remember { mutableStateOf(car?.imageUri) }
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) imageUri = uri.toString()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (car == null) strings.addCar else strings.edit) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FormField(name, { name = it }, strings.carName)
                FormField(model, { model = it }, strings.carModel)
                FormField(tank, { tank = it }, strings.carFuelVolume, KeyboardType.Decimal)
                FormField(battery, { battery = it }, strings.carBatteryVolume, KeyboardType.Decimal)
                Text(strings.carIsEV, style = MaterialTheme.typography.labelLarge)
                ChoiceChips(
                    listOf("Regular" to strings.regularFuel, "Super" to strings.superFuel, "Premium" to strings.premiumFuel, "Diesel" to strings.dieselType),
                    fuelType, { fuelType = it }
                )
                Text(strings.fuelTypeLabel, style = MaterialTheme.typography.labelLarge)
                ChoiceChips(
                    listOf("Petrol" to strings.petrolType, "Diesel" to strings.dieselType, "Hybrid" to strings.hybridType, "Electric" to strings.electricType),
                    engineType, { engineType = it }
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    OutlinedButton(onClick = { imagePicker.launch("image/*") }) { Text(strings.selectImage) }
                    imageUri?.let {
                        Image(
                            painter = rememberAsyncImagePainter(it),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                // A blank name saves nothing and keeps the dialog open.
                if (name.isNotBlank()) {
                    val base = car ?: Car(name = name, model = model, tankSize = null, fuelType = fuelType)
                    onSave(
                        base.copy(
                            name = name,
                            model = model,
                            tankSize = tank.toDoubleOrNull(),
                            batterySize = battery.toDoubleOrNull(),
                            fuelType = fuelType,
                            imageUri = imageUri,
                            engineType = engineType
                        )
                    )
                }
            }) { Text(strings.save) }
        }
    )
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary
    )
}

/** A row of chips, one per (value, label); the chip of the selected value is marked. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> ChoiceChips(options: List<Pair<T, String>>, selected: T, onSelect: (T) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (value, label) ->
            FilterChip(selected = value == selected, onClick = { onSelect(value) }, label = { Text(label) })
        }
    }
}

/** Keeps the typed text, so "1." is not lost; a text that parses as Float is stored at once. */
@Composable
private fun PriceField(label: String, price: StateFlow<Float>, onPrice: (Float) -> Unit) {
    var text by remember { mutableStateOf(price.value.toString()) }
    FormField(text, { typed ->
        text = typed
        typed.toFloatOrNull()?.let(onPrice)
    }, label, KeyboardType.Decimal)
}
