/*
 * Holds user fields that default to empty strings rather than null.
 */
package com.galdedor.app.data.api

data class LoginUser(
    val id: String = "",
    val login: String = "",
    val nome: String = "",
    val nivel: String = ""
)
