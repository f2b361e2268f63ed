/*
 * Holds a completed and total count plus lists of pending and warning messages.
 */
package com.galdedor.app.presentation.components

data class GuidanceSummary(
    val completed: Int,
    val total: Int,
    val pending: List<String> = emptyList(),
    val warnings: List<String> = emptyList()
)
