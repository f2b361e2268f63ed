/*
 * Holds a project resource's key and label, with optional choices and flags for date and quantity
 * entry.
 */
package com.galdedor.app.presentation.screens.projects

data class ProjectResourceDefinition(
    val key: String,
    val label: String,
    val options: List<String> = emptyList(),
    val isDate: Boolean = false,
    val useQuantity: Boolean = false,
)
