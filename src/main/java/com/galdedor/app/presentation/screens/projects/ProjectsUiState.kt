/*
 * Immutable state of a paged projects list, with loading, deletion and permission flags plus an
 * optional error message.
 */
package com.galdedor.app.presentation.screens.projects

import com.galdedor.app.data.api.ProjectSummary

/**
 * Page defaults to 0 and totalPages to 1.
 */
data class ProjectsUiState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val deletingId: Int? = null,
    val items: List<ProjectSummary> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 1,
    val total: Int = 0,
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val error: String? = null,
)
