/*
 * Login reply; apart from success and message, every field is nullable, so each may be absent.
 */
package com.galdedor.app.domain

data class LoginResponse(
    val success: Boolean,
    val message: String,
    val token: String?,
    val user: User?,
    val tenant: Tenant?,
    val subscription: Subscription?,
    val features: Map<String, Boolean>?
)
