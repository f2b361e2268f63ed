/*
 * Immutable state for the project screens: a list of ProjectEntity items, an optional selected
 * project, a loading flag and error and success messages.
 */
package com.galdedor.app.presentation.screens.projetos

import com.galdedor.app.domain.ProjectEntity

data class ProjetoUiState(
    val isLoading: Boolean = false,
    val projetos: List<ProjectEntity> = emptyList(),
    val selectedProjeto: ProjectEntity? = null,
    val errorMessage: String = "",
    val successMessage: String = ""
)
