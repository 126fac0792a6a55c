/*
 * Enumerates three navigation destinations: input, dashboard and settings.
 */
package com.example.ui

enum class NavDest{ INPUT, DASHBOARD, SETTINGS }
