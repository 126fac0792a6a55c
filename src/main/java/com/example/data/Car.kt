/*
 * Holds one row of the cars table.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity(tableName = "cars")
data class Car(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val model: String,
    val tankSize: Double?,
    val batterySize: Double? = null,
    val fuelType: String,
    val imageUri: String? = null,
    val engineType: String = "Petrol",
)
