/*
 * Carries a login result: success flag, message, and an optional token, user and tenant.
 */
package com.galdedor.app.data.api

data class LoginResponse(
    val success: Boolean = false,
    val message: String = "",
    val token: String? = null,
    val user: LoginUser? = null,
    val tenant: LoginTenant? = null
)
