/*
 * Uses Material 3's default typography, with no app-specific text styles.
 */
package com.galdedor.app.presentation.theme

import androidx.compose.material3.Typography

val GaldedorTypography = Typography()
