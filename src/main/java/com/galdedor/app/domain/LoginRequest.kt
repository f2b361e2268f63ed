/*
 * Login credentials, the login and senha pair, sent as one request value.
 */
package com.galdedor.app.domain

data class LoginRequest(
    val login: String,
    val senha: String
)
