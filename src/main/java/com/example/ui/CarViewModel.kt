/*
 * Exposes the car list to the UI as a StateFlow and passes add, update and delete requests to the
 * repository. Each write runs in its own coroutine bound to the view model's lifetime.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.Car
import com.example.data.CarRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CarViewModel(private val repository: CarRepository) : ViewModel() {

    /**
     * Collects while someone subscribes and keeps collecting for 5 seconds after the last one
     * leaves, so a quick configuration change does not restart collection. Emits an empty list
     * until the repository's first value arrives.
     */
    val cars: StateFlow<List<Car>> = repository.allCars.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Returns before the insert finishes. engineType stays "Petrol" unless given, whatever
     * fuelType is.
     */
    fun addCar(name: String, model: String, tankSize: Double?, batterySize: Double?, fuelType: String, imageUri: String?, engineType: String = "Petrol") {
        viewModelScope.launch {
            repository.insert(
                Car(
                    name = name,
                    model = model,
                    tankSize = tankSize,
                    batterySize = batterySize,
                    fuelType = fuelType,
                    imageUri = imageUri,
                    engineType = engineType
                )
            )
        }
    }

    fun updateCar(car: Car) {
        viewModelScope.launch {
            repository.update(car)
        }
    }

    fun deleteCar(car: Car) {
        viewModelScope.launch {
            repository.delete(car)
        }
    }
}
