/*
 * Holds one task's planned, start and executed strings plus an optional duration.
 */
package com.galdedor.app.data.api

data class ProjectTask(
    val planned: String? = null,
    val start: String? = null,
    val executed: String? = null,
    val duration: Int? = null
)
