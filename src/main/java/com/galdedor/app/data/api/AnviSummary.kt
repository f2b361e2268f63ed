/*
 * Gson model for one AnviSummary row; snake_case date keys map through SerializedName, and absent
 * keys leave empty strings or nulls.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

data class AnviSummary(
    val id: String = "",
    val numero: String = "",
    val revisao: String = "",
    val cliente: String? = null,
    val projeto: String? = null,
    val produto: String? = null,
    val status: String? = null,
    @SerializedName("data_anvi") val dataAnvi: String? = null,
    @SerializedName("data_atualizacao") val dataAtualizacao: String? = null,
)
