/*
 * Holds tenant id, name and status, each nullable and null by default.
 */
package com.galdedor.app.data.api

data class LoginTenant(
    val id: String? = null,
    val nome: String? = null,
    val status: String? = null
)
