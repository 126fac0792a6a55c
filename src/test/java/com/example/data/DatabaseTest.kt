/*
 * Checks the Room database named fuel-tracker-db in two ways. The first is a direct round trip
 * through the car and fuel-log DAOs. The second is an upgrade of a hand-built older file, which
 * MainActivity opens. The upgrade tests write raw SQLite tables, stamp a schema version, and let
 * the activity open the file through FuelViewModel. They then reopen it with a plain Room builder
 * to read the cars. Each Room instance is closed in a finally block, so no connection outlives its
 * test.
 */
package com.example.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.example.MainActivity
import com.example.ui.FuelViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Uses the same file name as the app, so it reads what MainActivity wrote. No migrations are
     * declared here, so an old file must already have been upgraded before this opens it.
     */
    private fun openAppDatabase() =
        Room.databaseBuilder(context, AppDatabase::class.java, "fuel-tracker-db").build()

    @Test
    fun carsAndLogsRoundTripThroughTheDaos() = runBlocking {
        val db = openAppDatabase()
        try {
            val cars = db.carDao()
            // insertCar returns the new row id as a Long; Car ids are Int. This car has no tank
            // size, only a battery.
            val zoeId = cars.insertCar(Car(name = "Zoe", model = "R110", tankSize = null, batterySize = 52.0, fuelType = "Regular", engineType = "Electric")).toInt()
            cars.insertCar(Car(name = "Civic", model = "2020", tankSize = 47.0, fuelType = "Super", imageUri = "file:///car.png"))
            // Zoe was inserted first but Civic comes first, so getAllCars is ordered by name;
            // first() takes the Flow's first emission.
            assertEquals(listOf("Civic", "Zoe"), cars.getAllCars().first().map { it.name })
            val zoe = cars.getAllCars().first().last()
            // The positional order is id, name, model, tankSize, batterySize, fuelType, imageUri,
            // engineType; imageUri was never set, so it reads back null.
            assertEquals(Car(zoeId, "Zoe", "R110", null, 52.0, "Regular", null, "Electric"), zoe)

            // REPLACE by id keeps one row; update and delete act on that id alone.
            cars.insertCar(zoe.copy(name = "Ami"))
            // Ami sorts before Civic and Zoe is gone, so inserting with an existing id replaced
            // that row instead of adding a third.
            assertEquals(listOf("Ami", "Civic"), cars.getAllCars().first().map { it.name })
            cars.updateCar(zoe.copy(name = "Leaf", tankSize = 1.0))
            // The row is found by id because its name has changed twice.
            assertEquals(1.0, cars.getAllCars().first().single { it.id == zoeId }.tankSize)
            // zoe still holds the stale name "Zoe", yet the row is removed, because a Room delete
            // matches on the primary key.
            cars.deleteCar(zoe)
            assertEquals(listOf("Civic"), cars.getAllCars().first().map { it.name })

            val logs = db.fuelDao()
            logs.insertLog(FuelLog(carId = 1, cost = 50.0, liters = 25.0, odometer = null, stationName = null, timestamp = 1_000))
            logs.insertLog(FuelLog(carId = 1, cost = 0.0, liters = 0.0, evCost = 9.5, evKw = 40.0, odometer = 1200, stationName = "Home", timestamp = 3_000, logType = "EV"))
            logs.insertLog(FuelLog(carId = 2, cost = 70.0, liters = 35.0, odometer = null, stationName = null, timestamp = 2_000))
            // Car 1's logs come newest first (3000, then 1000), and car 2's log at 2000 is left
            // out.
            assertEquals(listOf(3_000L, 1_000L), logs.getLogsByCarId(1).first().map { it.timestamp })
            assertEquals(listOf(3_000L, 2_000L, 1_000L), logs.getAllLogs().first().map { it.timestamp })
            // The newest log for car 1 is the EV entry at 3000.
            val ev = logs.getLogsByCarId(1).first().first()
            assertEquals(listOf(9.5, 40.0, "Home", "EV"), listOf(ev.evCost, ev.evKw, ev.stationName, ev.logType))
            logs.updateLog(ev.copy(cost = 1.0))
            assertEquals(1.0, logs.getLogsByCarId(1).first().first().cost, 0.0)
            logs.deleteLogById(ev.id)
            assertEquals(listOf(1_000L), logs.getLogsByCarId(1).first().map { it.timestamp })
        } finally {
            db.close()
        }
    }

    /** Writes a database file with the version 4 tables, stamped as [version]. */
    private fun writeOldDatabase(version: Int) {
        // getDatabasePath resolves the same file Room uses for this name; the databases folder may
        // not exist yet in a fresh Robolectric sandbox.
        val file = context.getDatabasePath("fuel-tracker-db")
        file.parentFile!!.mkdirs()
        // These tables lack batterySize, engineType, evCost, evKw and logType, which the current
        // entities have.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `fuel_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `carId` INTEGER NOT NULL, `cost` REAL NOT NULL, `liters` REAL NOT NULL, `odometer` INTEGER, `stationName` TEXT, `timestamp` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `cars` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `model` TEXT NOT NULL, `tankSize` REAL, `fuelType` TEXT NOT NULL, `imageUri` TEXT)")
            old.execSQL("INSERT INTO cars (id, name, model, tankSize, fuelType) VALUES (1, 'Civic', '2020', 47.0, 'Super')")
            old.execSQL("INSERT INTO fuel_logs (carId, cost, liters, odometer, stationName, timestamp) VALUES (1, 60.0, 30.0, 1500, 'Shell', 5000)")
            // Setting version writes SQLite's user_version, which Room reads to choose which
            // migrations to run.
            old.version = version
        }
    }

    /** Opens the database as MainActivity does (its migrations), then reads it back through Room. */
    private fun openThroughMainActivity(): Pair<List<Car>, List<FuelLog>> {
        // setup() runs the activity through create, start and resume, so it builds its database
        // with its own migrations.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Room opens a database lazily, so this query is what makes the activity's instance open
        // and upgrade the file before the plain builder below touches it.
        val logs = runBlocking { ViewModelProvider(activity)[FuelViewModel::class.java].getLogsForCar(1).first() }
        val db = openAppDatabase()
        try {
            return runBlocking { db.carDao().getAllCars().first() } to logs
        } finally {
            db.close()
        }
    }

    @Test
    fun version4DatabaseKeepsItsRowsWithNewColumnsAtDefaults() {
        writeOldDatabase(4)
        val (cars, logs) = openThroughMainActivity()
        // The old car row gains batterySize null and engineType "Petrol" from the new columns'
        // defaults.
        assertEquals(listOf(Car(1, "Civic", "2020", 47.0, null, "Super", null, "Petrol")), cars)
        val log = logs.single()
        // The untouched values survive, and logType reads "Fuel" for a row written before that
        // column existed.
        assertEquals(listOf(60.0, 30.0, 1500, "Shell", 5000L, "Fuel"), listOf(log.cost, log.liters, log.odometer, log.stationName, log.timestamp, log.logType))
        assertNull(log.evCost)
        assertNull(log.evKw)
    }

    @Test
    fun versionWithoutAMigrationPathIsRebuiltEmpty() {
        // No migration from version 3 is expected, and the test requires an open that ends with
        // empty tables rather than an error.
        writeOldDatabase(3)
        val (cars, logs) = openThroughMainActivity()
        assertEquals(emptyList<Car>(), cars)
        assertEquals(emptyList<FuelLog>(), logs)
    }
}
