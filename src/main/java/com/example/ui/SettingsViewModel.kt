/*
 * Holds the app's user settings as observable state and persists each change to the private
 * SharedPreferences file "settings". Every StateFlow is seeded once, at construction, from its
 * stored key or from a hard-coded default, so the UI sees the saved values without any load call.
 * Each setter first assigns the new value to its MutableStateFlow, so collectors update at once,
 * then queues the write with apply(), which returns without waiting for the disk. Only the
 * read-only StateFlow views are public, so writes go through the setters and keep memory and
 * storage in step.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import androidx.lifecycle.AndroidViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * All flows and setters share this single preferences file, and each setting has its own key.
     */
    private val prefs: SharedPreferences = application.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * valueOf throws IllegalArgumentException if the stored string names no AppThemePalette
     * constant; the Elvis fallback only covers a null result.
     */
    private val _themePalette = MutableStateFlow(
        AppThemePalette.valueOf(prefs.getString("themePalette", AppThemePalette.MIDNIGHT.name) ?: AppThemePalette.MIDNIGHT.name)
    )
    val themePalette: StateFlow<AppThemePalette> = _themePalette.asStateFlow()

    /**
     * Dark mode is on when no value has been saved yet.
     */
    private val _isDarkMode = MutableStateFlow(prefs.getBoolean("isDarkMode", true))
    val isDarkMode: StateFlow<Boolean> = _isDarkMode.asStateFlow()

    private val _language = MutableStateFlow(
        AppLanguage.valueOf(prefs.getString("language", AppLanguage.ENGLISH.name) ?: AppLanguage.ENGLISH.name)
    )
    val language: StateFlow<AppLanguage> = _language.asStateFlow()

    /**
     * The currency is kept as a free-form string and is never checked against a list of codes.
     */
    private val _currency = MutableStateFlow(prefs.getString("currency", "QAR") ?: "QAR")
    val currency: StateFlow<String> = _currency.asStateFlow()

    /**
     * A missing key yields null, which means no background image is set.
     */
    private val _backgroundImageUri = MutableStateFlow<Uri?>(
        prefs.getString("bgUri", null)?.let { Uri.parse(it) }
    )
    val backgroundImageUri: StateFlow<Uri?> = _backgroundImageUri.asStateFlow()

    private val _currentCarId = MutableStateFlow(prefs.getInt("currentCarId", 1))
    val currentCarId: StateFlow<Int> = _currentCarId.asStateFlow()

    private val _priceRegular = MutableStateFlow(prefs.getFloat("priceRegular", 0.0f))
    val priceRegular: StateFlow<Float> = _priceRegular.asStateFlow()
    /**
     * Each price setter stores any Float it is given, including negative values, without checking
     * the range.
     */
    fun setPriceRegular(price: Float) {
        _priceRegular.value = price
        prefs.edit().putFloat("priceRegular", price).apply()
    }

    private val _priceSuper = MutableStateFlow(prefs.getFloat("priceSuper", 0.0f))
    val priceSuper: StateFlow<Float> = _priceSuper.asStateFlow()
    fun setPriceSuper(price: Float) {
        _priceSuper.value = price
        prefs.edit().putFloat("priceSuper", price).apply()
    }

    private val _pricePremium = MutableStateFlow(prefs.getFloat("pricePremium", 0.0f))
    val pricePremium: StateFlow<Float> = _pricePremium.asStateFlow()
    fun setPricePremium(price: Float) {
        _pricePremium.value = price
        prefs.edit().putFloat("pricePremium", price).apply()
    }

    private val _priceDiesel = MutableStateFlow(prefs.getFloat("priceDiesel", 0.0f))
    val priceDiesel: StateFlow<Float> = _priceDiesel.asStateFlow()
    fun setPriceDiesel(price: Float) {
        _priceDiesel.value = price
        prefs.edit().putFloat("priceDiesel", price).apply()
    }

    /**
     * Unlike the other prices, which default to 0.0f, the electric price has a non-zero default.
     */
    private val _priceElectric = MutableStateFlow(prefs.getFloat("priceElectric", 0.161f))
    val priceElectric: StateFlow<Float> = _priceElectric.asStateFlow()
    fun setPriceElectric(price: Float) {
        _priceElectric.value = price
        prefs.edit().putFloat("priceElectric", price).apply()
    }

    fun setThemePalette(palette: AppThemePalette) {
        _themePalette.value = palette
        prefs.edit().putString("themePalette", palette.name).apply()
    }

    /**
     * This does not flip the current value: it stores the Boolean passed in.
     */
    fun toggleDarkMode(isDark: Boolean) {
        _isDarkMode.value = isDark
        prefs.edit().putBoolean("isDarkMode", isDark).apply()
    }

    fun setLanguage(lang: AppLanguage) {
        _language.value = lang
        prefs.edit().putString("language", lang.name).apply()
    }

    fun setCurrency(currency: String) {
        _currency.value = currency
        prefs.edit().putString("currency", currency).apply()
    }

    /**
     * Passing null removes the key instead of storing a string, so the next launch reads null
     * again.
     */
    fun setBackgroundImage(uri: Uri?) {
        _backgroundImageUri.value = uri
        if (uri != null) {
            prefs.edit().putString("bgUri", uri.toString()).apply()
        } else {
            prefs.edit().remove("bgUri").apply()
        }
    }

    fun setCurrentCarId(id: Int) {
        _currentCarId.value = id
        prefs.edit().putInt("currentCarId", id).apply()
    }
}
