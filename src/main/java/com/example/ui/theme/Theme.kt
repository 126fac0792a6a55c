/*
 * Picks one of six Material 3 color schemes from a palette and a dark/light flag, then hands it to
 * MaterialTheme around the given content. Each palette has a dark and a light builder, and all six
 * set the same color roles. The dark builders use the palette's own background, surface and footer
 * colors and reuse the background as surfaceVariant. The light builders keep only the palette's
 * primary, secondary and tertiary colors and share every other value.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.example.ui.AppThemePalette

/**
 * Fuel Tracker Theme with 3 palettes x 2 modes (dark/light) = 6 color schemes.
 *
 * The Midnight palette is the default; dark or light mode follows the system setting.
 */
@Composable
fun FuelTrackerTheme(
    palette: AppThemePalette = AppThemePalette.MIDNIGHT,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // There is no else branch, so this expression compiles only while these three branches cover
    // every AppThemePalette value; a new palette value needs its own branch here.
    val colorScheme = when (palette) {
        // Example: MIDNIGHT with darkTheme true calls midnightDarkScheme(). darkTheme defaults to
        // the system setting, so the same palette switches between its two schemes when that
        // setting changes.
        AppThemePalette.MIDNIGHT -> if (darkTheme) midnightDarkScheme() else midnightLightScheme()
        AppThemePalette.EMERALD -> if (darkTheme) emeraldDarkScheme() else emeraldLightScheme()
        AppThemePalette.CRIMSON -> if (darkTheme) crimsonDarkScheme() else crimsonLightScheme()
    }

    // Typography is the same for all six schemes; only the colors change between palettes and
    // modes.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

// ── Midnight palette ───────────────────────────────────────────

private fun midnightDarkScheme() = darkColorScheme(
    primary = MidnightPrimary,
    onPrimary = Color.White,
    secondary = MidnightSecondary,
    tertiary = MidnightTertiary,
    background = MidnightBackground,
    surface = MidnightSurface,
    onBackground = LightText,
    onSurface = LightText,
    surfaceVariant = MidnightBackground,
    onSurfaceVariant = TextSecondary,
    outline = BorderColor,
    surfaceContainer = MidnightFooter
)

/**
 * Background, surface and text come from shared light values. The four literal colors below are
 * identical in all three light builders, so changing one means changing it in the other two as
 * well.
 */
private fun midnightLightScheme() = lightColorScheme(
    primary = MidnightPrimary,
    onPrimary = Color.White,
    secondary = MidnightSecondary,
    tertiary = MidnightTertiary,
    background = LightBackground,
    surface = LightSurface,
    onBackground = DarkText,
    onSurface = DarkText,
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF475569),
    outline = Color(0xFFCBD5E1),
    surfaceContainer = Color(0xFFE2E8F0)
)

// ── Emerald palette ────────────────────────────────────────────

private fun emeraldDarkScheme() = darkColorScheme(
    primary = EmeraldPrimary,
    onPrimary = Color.White,
    secondary = EmeraldSecondary,
    tertiary = EmeraldTertiary,
    background = EmeraldBackground,
    surface = EmeraldSurface,
    onBackground = LightText,
    onSurface = LightText,
    surfaceVariant = EmeraldBackground,
    onSurfaceVariant = TextSecondary,
    outline = BorderColor,
    surfaceContainer = EmeraldFooter
)

/**
 * Differs from the midnight light builder only in the three accent roles.
 */
private fun emeraldLightScheme() = lightColorScheme(
    primary = EmeraldPrimary,
    onPrimary = Color.White,
    secondary = EmeraldSecondary,
    tertiary = EmeraldTertiary,
    background = LightBackground,
    surface = LightSurface,
    onBackground = DarkText,
    onSurface = DarkText,
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF475569),
    outline = Color(0xFFCBD5E1),
    surfaceContainer = Color(0xFFE2E8F0)
)

// ── Crimson palette ────────────────────────────────────────────

private fun crimsonDarkScheme() = darkColorScheme(
    primary = CrimsonPrimary,
    onPrimary = Color.White,
    secondary = CrimsonSecondary,
    tertiary = CrimsonTertiary,
    background = CrimsonBackground,
    surface = CrimsonSurface,
    onBackground = LightText,
    onSurface = LightText,
    surfaceVariant = CrimsonBackground,
    onSurfaceVariant = TextSecondary,
    outline = BorderColor,
    surfaceContainer = CrimsonFooter
)

/**
 * onPrimary is white in every scheme, so white text sits on CrimsonPrimary in both modes.
 */
private fun crimsonLightScheme() = lightColorScheme(
    primary = CrimsonPrimary,
    onPrimary = Color.White,
    secondary = CrimsonSecondary,
    tertiary = CrimsonTertiary,
    background = LightBackground,
    surface = LightSurface,
    onBackground = DarkText,
    onSurface = DarkText,
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF475569),
    outline = Color(0xFFCBD5E1),
    surfaceContainer = Color(0xFFE2E8F0)
)
