/*
 * Identifies a tenant; only id must be given, and the other fields default to empty.
 */
package com.galdedor.app.domain

data class Tenant(
    val id: String,
    val slug: String = "",
    val nome: String = "",
    val status: String = ""
)
