/*
 * Immutable snapshot of a project task form, with every value held as text.
 */
package com.galdedor.app.presentation.screens.projects

/**
 * Duration defaults to "1"; all other fields start empty.
 */
data class ProjectTaskFormState(
    val planned: String = "",
    val start: String = "",
    val executed: String = "",
    val duration: String = "1",
    val number: String = "",
    val quantidadeEntrada: String = "",
    val quantidadeSaida: String = "",
    val resources: Map<String, String> = emptyMap(),
)
