package com.galdedor.app.presentation.screens.projects

import com.galdedor.app.data.api.ProjectLeader

/**
 * Every field has a default, so ProjectFormUiState() yields an empty form: blank strings, empty
 * collections, no id, all flags false and manualStatus "Automático".
 */
data class ProjectFormUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val editing: Boolean = false,
    val id: Int? = null,
    val cliente: String = "",
    val projectName: String = "",
    val segmento: String = "",
    val leaderId: String = "",
    val codigo: String = "",
    val anviNumber: String = "",
    val modelo: String = "",
    val processo: String = "",
    val fase: String = "",
    val observacoes: String = "",
    val manualStatus: String = "Automático",
    val tasks: Map<String, ProjectTaskFormState> = emptyMap(),
    val apqp: Map<String, Map<String, ApqpAnswerFormState>> = emptyMap(),
    val leaders: List<ProjectLeader> = emptyList(),
    val message: String? = null,
    val saved: Boolean = false,
)
