/*
 * Dashboard counters reply; a missing key reads as false, null or 0.
 */
package com.galdedor.app.presentation.screens.home

import com.google.gson.annotations.SerializedName

data class DashboardStatsResponse(
    val success: Boolean = false,
    val message: String? = null,
    @SerializedName("total_anvis") val totalAnvis: Int = 0,
    @SerializedName("total_projetos") val totalProjetos: Int = 0
)
