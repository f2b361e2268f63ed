/*
 * Material 3 shape scale with corner radii rising from 4 to 16 dp, which GaldedorTheme passes to
 * MaterialTheme.
 */
package com.galdedor.app.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val GaldedorShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(12.dp),
    extraLarge = RoundedCornerShape(16.dp)
)
