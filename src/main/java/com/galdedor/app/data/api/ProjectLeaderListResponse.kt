package com.galdedor.app.data.api

// MODELOS DE PROJECT LEADERS

data class ProjectLeaderListResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<ProjectLeader> = emptyList()
)
