/*
 * Passes each car operation straight through to CarDao; insert returns the row id that Room
 * reports.
 */
package com.example.data

import kotlinx.coroutines.flow.Flow

class CarRepository(private val carDao: CarDao) {
    val allCars: Flow<List<Car>> = carDao.getAllCars()

    suspend fun insert(car: Car): Long = carDao.insertCar(car)

    suspend fun update(car: Car) = carDao.updateCar(car)

    suspend fun delete(car: Car) = carDao.deleteCar(car)
}
