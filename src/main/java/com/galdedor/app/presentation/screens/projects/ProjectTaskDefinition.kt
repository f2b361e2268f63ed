/*
 * Pairs a task key and label with an integer default duration.
 */
package com.galdedor.app.presentation.screens.projects

data class ProjectTaskDefinition(val key: String, val label: String, val defaultDuration: Int)
