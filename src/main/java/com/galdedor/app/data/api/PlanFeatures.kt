/*
 * Holds plan on/off switches, all false by default; SerializedName binds three properties to JSON
 * keys with different names.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

data class PlanFeatures(
    @SerializedName("modulo_anvi") val anvi: Boolean = false,
    @SerializedName("modulo_projetos") val projects: Boolean = false,
    @SerializedName("exportacao") val export: Boolean = false,
    val api: Boolean = false,
    val sso: Boolean = false
)
