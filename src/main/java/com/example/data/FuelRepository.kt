/*
 * Passes straight through to FuelDao. allLogs is created once at construction, while each per-car
 * query, insert, update and delete calls the DAO directly.
 */
package com.example.data

import kotlinx.coroutines.flow.Flow

class FuelRepository(private val fuelDao: FuelDao) {
    val allLogs: Flow<List<FuelLog>> = fuelDao.getAllLogs()

    fun getLogsByCarId(carId: Int): Flow<List<FuelLog>> = fuelDao.getLogsByCarId(carId)

    suspend fun insert(log: FuelLog) {
        fuelDao.insertLog(log)
    }

    suspend fun update(log: FuelLog) {
        fuelDao.updateLog(log)
    }

    suspend fun deleteById(id: Int) {
        fuelDao.deleteLogById(id)
    }
}
