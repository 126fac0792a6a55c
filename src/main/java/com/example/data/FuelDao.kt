/*
 * Reads and writes the fuel_logs table; both reads return Flows listing the newest timestamp
 * first.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface FuelDao {
    @Query("SELECT * FROM fuel_logs WHERE carId = :carId ORDER BY timestamp DESC")
    fun getLogsByCarId(carId: Int): Flow<List<FuelLog>>

    @Query("SELECT * FROM fuel_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<FuelLog>>

    /**
     * An existing id is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: FuelLog)

    @Update
    suspend fun updateLog(log: FuelLog)

    /**
     * Needs only the id, not a full FuelLog.
     */
    @Query("DELETE FROM fuel_logs WHERE id = :id")
    suspend fun deleteLogById(id: Int)
}
