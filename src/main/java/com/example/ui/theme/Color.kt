/*
 * Compose colour palette: three dark accent sets, each with primary, secondary, tertiary,
 * background, surface and footer shades, plus shared neutral and text colours.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB hex, so the leading FF makes each colour fully opaque.
 */
val MidnightPrimary = Color(0xFF2563EB)
val MidnightSecondary = Color(0xFF3B82F6)
val MidnightTertiary = Color(0xFF22D3EE)
val MidnightBackground = Color(0xFF0F172A)
val MidnightSurface = Color(0xFF1E293B)
val MidnightFooter = Color(0xFF0A101F)

val EmeraldPrimary = Color(0xFF10B981)
val EmeraldSecondary = Color(0xFF059669)
val EmeraldTertiary = Color(0xFF34D399)
val EmeraldBackground = Color(0xFF022C22)
val EmeraldSurface = Color(0xFF064E3B)
val EmeraldFooter = Color(0xFF020617)

val CrimsonPrimary = Color(0xFFE11D48)
val CrimsonSecondary = Color(0xFFBE123C)
val CrimsonTertiary = Color(0xFFFB7185)
val CrimsonBackground = Color(0xFF2C061F)
val CrimsonSurface = Color(0xFF4C0519)
val CrimsonFooter = Color(0xFF0F000A)

val LightBackground = Color(0xFFF8FAFC)
val LightSurface = Color(0xFFFFFFFF)
val DarkText = Color(0xFF0F172A)
val LightText = Color(0xFFF1F5F9)
val TextSecondary = Color(0xFF94A3B8)
/**
 * Keeps the slate RGB but halves the alpha, so the border blends with the surface beneath it.
 */
val BorderColor = Color(0xFF334155).copy(alpha = 0.5f)
