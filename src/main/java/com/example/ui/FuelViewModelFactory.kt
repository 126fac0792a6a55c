/*
 * Creates FuelViewModel for the provider when the requested class is FuelViewModel or a supertype,
 * and throws for any other class.
 */
package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.data.FuelRepository

class FuelViewModelFactory(private val repository: FuelRepository) : ViewModelProvider.Factory {
    /**
     * The suppression covers the whole method, and the cast is sound under the assignability
     * check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FuelViewModel::class.java)) {
            return FuelViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
