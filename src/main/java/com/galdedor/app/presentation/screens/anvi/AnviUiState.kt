package com.galdedor.app.presentation.screens.anvi

import com.galdedor.app.domain.AnviEntity

// ─── UI State ─────────────────────────────────────────────────────────────────
data class AnviUiState(
    val isLoading: Boolean = false,
    val anvis: List<AnviEntity> = emptyList(),
    val selectedAnvi: AnviEntity? = null,
    val errorMessage: String = "",
    val successMessage: String = ""
)
