/*
 * Gson model of an invoice record: snake_case keys map to camelCase fields, absent amounts read as
 * 0.0, currency falls back to BRL, and the URL, plan name and date strings stay null.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

data class Invoice(
    val id: Int = 0,
    val number: String = "",
    val status: String = "",
    @SerializedName("amount_total") val amountTotal: Double = 0.0,
    @SerializedName("amount_paid") val amountPaid: Double = 0.0,
    val currency: String = "BRL",
    @SerializedName("billing_url") val billingUrl: String? = null,
    @SerializedName("due_at") val dueAt: String? = null,
    @SerializedName("paid_at") val paidAt: String? = null,
    @SerializedName("plan_name") val planName: String? = null,
)
