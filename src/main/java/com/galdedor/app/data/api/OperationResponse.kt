/*
 * Holds an operation result; insertId, updatedId and versao stay null unless a value is supplied.
 */
package com.galdedor.app.data.api

data class OperationResponse(
    val success: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val insertId: Int? = null,
    val updatedId: Int? = null,
    val versao: Int? = null
)
