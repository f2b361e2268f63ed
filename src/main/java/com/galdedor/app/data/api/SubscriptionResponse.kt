/*
 * Models the subscription reply as nested data classes. Every field has a default, so each class
 * has a no-argument constructor, and a key missing from the JSON keeps its default.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

/**
 * A null subscription means the tenant has none; message then says why.
 */
data class SubscriptionResponse(
    val message: String? = null,
    val tenant: LoginTenant? = null,
    val subscription: SubscriptionDetails? = null
)

/**
 * status and cycle fall back to empty strings. The dates stay the raw strings sent by the server,
 * null when absent.
 */
data class SubscriptionDetails(
    val status: String = "",
    val cycle: String = "",
    val plan: SubscriptionPlan? = null,
    @SerializedName("ends_at") val endsAt: String? = null,
    @SerializedName("trial_until") val trialUntil: String? = null,
    @SerializedName("days_remaining") val daysRemaining: Int? = null
)

/**
 * limits and features stay null when the plan leaves them out.
 */
data class SubscriptionPlan(
    val name: String = "",
    val limits: PlanLimits? = null,
    val features: PlanFeatures? = null
)
