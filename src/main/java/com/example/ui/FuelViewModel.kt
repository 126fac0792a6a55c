/*
 * Exposes all fuel logs as a shared StateFlow and per-car logs as a plain flow. Inserts, edits and
 * deletes go to the repository in coroutines scoped to the view model.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.FuelLog
import com.example.data.FuelRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FuelViewModel(private val repository: FuelRepository) : ViewModel() {

    // Hot StateFlow of all logs
    val logs: StateFlow<List<FuelLog>> = repository.allLogs.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Passes the repository flow straight through without stateIn, so it has no initial value or
     * sharing. Each call returns a separate flow.
     */
    fun getLogsForCar(carId: Int): Flow<List<FuelLog>> {
        return repository.getLogsByCarId(carId)
    }

    /**
     * The timestamp default is taken when the call is made, not when the insert runs. Fuel and EV
     * figures are stored side by side.
     */
    fun addLog(carId: Int, cost: Double, liters: Double, evCost: Double?, evKw: Double?, odometer: Int?, stationName: String?, timestamp: Long = System.currentTimeMillis(), logType: String = "Fuel") {
        // Fire-and-forget: the call returns before the insert completes.
        viewModelScope.launch {
            repository.insert(
                FuelLog(
                    carId = carId,
                    cost = cost,
                    liters = liters,
                    evCost = evCost,
                    evKw = evKw,
                    odometer = odometer,
                    stationName = stationName,
                    timestamp = timestamp,
                    logType = logType
                )
            )
        }
    }

    fun updateLog(log: FuelLog) {
        viewModelScope.launch {
            repository.update(log)
        }
    }

    /**
     * Needs only the id, while updateLog needs the whole log object.
     */
    fun deleteLog(id: Int) {
        viewModelScope.launch {
            repository.deleteById(id)
        }
    }
}
