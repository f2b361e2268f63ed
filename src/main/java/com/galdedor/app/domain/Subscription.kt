/*
 * Holds subscription status, cycle and plan data.
 */
package com.galdedor.app.domain

import com.google.gson.annotations.SerializedName

data class Subscription(
    val id: String = "",
    val status: String = "",
    val ciclo: String = "",
    @SerializedName("plano_codigo") val planoCodigo: String = "",
    @SerializedName("plano_nome") val planoNome: String = ""
)
