package com.galdedor.app.presentation.screens.anvis

import com.galdedor.app.data.api.AnviSummary

/** Estado de UI da listagem de ANVIs. */
data class AnviListUiState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val deletingId: String? = null,
    val items: List<AnviSummary> = emptyList(),
    val page: Int = 0,
    val totalPages: Int = 1,
    val total: Int = 0,
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val error: String? = null
)
