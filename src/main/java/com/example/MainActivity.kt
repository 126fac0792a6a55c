/*
 * Sets up the app's single Room database and its three view models, then shows the Compose main
 * screen. The database is built lazily on first use and upgraded by adding columns through the
 * versions 4 to 7, or wiped and rebuilt by Room when no migration path applies. The fuel and car
 * view models wrap repositories over DAOs from that database, while the settings one takes the
 * application. The main screen receives all three view models plus the database itself.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.data.AppDatabase
import com.example.data.CarRepository
import com.example.data.FuelRepository
import com.example.ui.CarViewModel
import com.example.ui.CarViewModelFactory
import com.example.ui.FuelViewModel
import com.example.ui.FuelViewModelFactory
import com.example.ui.MainScreen
import com.example.ui.SettingsViewModel

class MainActivity : ComponentActivity() {
    /**
     * Lazy, so applicationContext is read only after the activity is attached, when the first view
     * model or the screen touches db.
     */
    private val db by lazy {
        Room.databaseBuilder(applicationContext, AppDatabase::class.java, "fuel-tracker-db")
            .addMigrations(
                object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // SQLite needs a default for a NOT NULL column added to existing rows, so
                        // older cars become 'Petrol' and older logs 'Fuel'.
                        database.execSQL("ALTER TABLE cars ADD COLUMN engineType TEXT NOT NULL DEFAULT 'Petrol'")
                        database.execSQL("ALTER TABLE fuel_logs ADD COLUMN logType TEXT NOT NULL DEFAULT 'Fuel'")
                    }
                },
                object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Nullable, so cars stored before version 6 keep a null battery size.
                        database.execSQL("ALTER TABLE cars ADD COLUMN batterySize REAL DEFAULT NULL")
                    }
                },
                object : Migration(6, 7) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // A version 4 database runs 4→5, 5→6 and 6→7 in sequence.
                        database.execSQL("ALTER TABLE fuel_logs ADD COLUMN evCost REAL DEFAULT NULL")
                        database.execSQL("ALTER TABLE fuel_logs ADD COLUMN evKw REAL DEFAULT NULL")
                    }
                }
            )
            .fallbackToDestructiveMigration()
            .build()
    }

    private val fuelViewModel: FuelViewModel by viewModels {
        FuelViewModelFactory(FuelRepository(db.fuelDao()))
    }

    private val carViewModel: CarViewModel by viewModels {
        CarViewModelFactory(CarRepository(db.carDao()))
    }

    private val settingsViewModel: SettingsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T: ViewModel> create(modelClass: Class<T>): T {
                // Returns a SettingsViewModel whatever class is requested, relying on this factory
                // serving only this property.
                return SettingsViewModel(application) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            MainScreen(fuelViewModel, carViewModel, settingsViewModel, db)
        }
    }
}
