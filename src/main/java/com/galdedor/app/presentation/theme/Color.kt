/*
 * Builds light and dark Material 3 color schemes from a small shared palette. GaldedorTheme picks
 * one by its darkTheme flag, which defaults to the system setting, then wraps content in
 * MaterialTheme with GaldedorTypography and GaldedorShapes. Roles not passed to lightColorScheme
 * or darkColorScheme keep the library defaults.
 */
package com.galdedor.app.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Paleta de cores do Galdedor
private val GaldedorGreen = Color(0xFF0A3D2E)
/**
 * Palette values are shared across schemes: GaldedorAccent is primary in dark and secondary in
 * both, and GaldedorLightGreen is primaryContainer in both.
 */
private val GaldedorLightGreen = Color(0xFF2E7D32)
private val GaldedorAccent = Color(0xFF4CAF50)
/**
 * GaldedorSurface and GaldedorBackground appear only in the light scheme; the dark scheme sets its
 * own surface and background values.
 */
private val GaldedorSurface = Color(0xFFF5F5F5)
private val GaldedorBackground = Color(0xFFFFFFFF)

// Light Color Scheme
private val LightColorScheme = lightColorScheme(
    primary = GaldedorGreen,
    onPrimary = Color.White,
    primaryContainer = GaldedorLightGreen,
    onPrimaryContainer = Color.White,
    secondary = GaldedorAccent,
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFC8E6C9),
    onSecondaryContainer = GaldedorGreen,
    tertiary = Color(0xFF1976D2),
    onTertiary = Color.White,
    background = GaldedorBackground,
    onBackground = Color(0xFF1A1A1A),
    surface = GaldedorSurface,
    onSurface = Color(0xFF1A1A1A),
    error = Color(0xFFB3261E),
    onError = Color.White,
    outline = Color(0xFF79747E)
)

// Dark Color Scheme
private val DarkColorScheme = darkColorScheme(
    primary = GaldedorAccent,
    onPrimary = GaldedorGreen,
    primaryContainer = GaldedorLightGreen,
    onPrimaryContainer = Color.White,
    secondary = GaldedorAccent,
    onSecondary = GaldedorGreen,
    secondaryContainer = Color(0xFF2E7D32),
    onSecondaryContainer = GaldedorAccent,
    tertiary = Color(0xFF64B5F6),
    onTertiary = Color(0xFF0D47A1),
    background = Color(0xFF121212),
    onBackground = Color(0xFFE0E0E0),
    surface = Color(0xFF1E1E1E),
    onSurface = Color(0xFFE0E0E0),
    error = Color(0xFFF2B8B5),
    onError = Color(0xFF601410),
    outline = Color(0xFF9E9E9E)
)

@Composable
fun GaldedorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // With darkTheme false, as when the system is in light mode and no argument is passed,
    // LightColorScheme is used.
    val colorScheme = if (darkTheme) {
        DarkColorScheme
    } else {
        LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = GaldedorTypography,
        shapes = GaldedorShapes,
        content = content
    )
}
