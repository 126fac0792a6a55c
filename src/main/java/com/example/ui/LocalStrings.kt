/*
 * Composition local for UI strings, which falls back to englishStrings when no value is provided.
 */
package com.example.ui

import androidx.compose.runtime.staticCompositionLocalOf

val LocalStrings = staticCompositionLocalOf { englishStrings }
