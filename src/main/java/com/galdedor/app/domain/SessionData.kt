/*
 * Bundles a session token and user identity; every field defaults to an empty string.
 */
package com.galdedor.app.domain

data class SessionData(
    val token: String = "",
    val userId: String = "",
    val tenantId: String = "",
    val userName: String = "",
    val userRole: String = ""
)
