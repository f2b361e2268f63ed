/*
 * Holds a success flag, an optional message and an invoice list that is empty by default.
 */
package com.galdedor.app.data.api

data class InvoicesResponse(
    val success: Boolean = false,
    val message: String? = null,
    val invoices: List<Invoice> = emptyList()
)
