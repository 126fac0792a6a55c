/*
 * Declares three palette options as plain enum constants carrying no data.
 */
package com.example.ui

enum class AppThemePalette {
    MIDNIGHT, EMERALD, CRIMSON
}
