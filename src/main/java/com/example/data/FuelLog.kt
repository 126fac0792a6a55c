package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fuel_logs")
data class FuelLog(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val carId: Int = 1,
    val cost: Double, // Fuel cost
    val liters: Double, // Amount of fuel added in liters
    val evCost: Double? = null, // EV charging cost (nullable)
    val evKw: Double? = null, // EV charge in kW (nullable)
    val odometer: Int?, // Meter reading when refueling
    val stationName: String?, // Optional name of station
    val timestamp: Long = System.currentTimeMillis(),
    val logType: String = "Fuel"
)
