/*
 * Defines the version-7 Room database over fuel_logs and cars, with one DAO per table.
 */
package com.example.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [FuelLog::class, Car::class], version = 7, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun fuelDao(): FuelDao
    abstract fun carDao(): CarDao
}
