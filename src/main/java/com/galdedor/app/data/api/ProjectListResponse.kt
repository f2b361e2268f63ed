package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

// ============================================
// MODELOS DE PROJETOS
// ============================================

data class ProjectListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<ProjectSummary> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    @SerializedName("total_pages")
    val totalPages: Int = 1
)
