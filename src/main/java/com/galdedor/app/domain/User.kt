/*
 * Holds a user's identity, contact, level and tenant data; Gson reads nivelOriginal from the JSON
 * key nivel_original.
 */
package com.galdedor.app.domain

import com.google.gson.annotations.SerializedName

/**
 * In constructor calls, email, nivel and tenant_id default to empty strings, and role and
 * nivelOriginal default to null.
 */
data class User(
    val id: String,
    val login: String,
    val nome: String,
    val email: String = "",
    val nivel: String = "",
    val role: String? = null,
    @SerializedName("nivel_original") val nivelOriginal: String? = null,
    val tenant_id: String = ""
)
