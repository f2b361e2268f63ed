package com.galdedor.app.presentation.screens.viabilidade

import com.google.gson.annotations.SerializedName

/** The viability figures of one ANVI, computed by the backend from its financeiro and checkboxes. */
data class DashboardViabilidadeResponse(
    val success: Boolean = false,
    val message: String? = null,
    val numero: String = "",
    val revisao: String = "",
    val cliente: String? = null,
    @SerializedName("preco_unitario") val precoUnitario: Double = 0.0,
    @SerializedName("custo_unitario") val custoUnitario: Double = 0.0,
    @SerializedName("margem_unitaria") val margemUnitaria: Double = 0.0,
    @SerializedName("margem_percentual") val margemPercentual: Double = 0.0,
    @SerializedName("volume_mensal") val volumeMensal: Double = 0.0,
    @SerializedName("lucro_mensal") val lucroMensal: Double = 0.0,
    val investimento: Double = 0.0,
    @SerializedName("payback_meses") val paybackMeses: Double? = null,
    val validacoes: Map<String, Boolean> = emptyMap(),
    val viavel: Boolean = false
)
