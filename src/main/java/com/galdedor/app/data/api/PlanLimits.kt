/*
 * Holds numeric plan limits, each null by default; two properties map to snake_case JSON keys.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

data class PlanLimits(
    val users: Int? = null,
    @SerializedName("anvis_monthly") val anvisMonthly: Int? = null,
    @SerializedName("active_projects") val activeProjects: Int? = null
)
