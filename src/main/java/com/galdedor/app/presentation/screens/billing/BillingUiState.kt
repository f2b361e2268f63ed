/*
 * Describes the billing screen's state: a loading flag, the subscription, the invoice list and an
 * error message.
 */
package com.galdedor.app.presentation.screens.billing

import com.galdedor.app.data.api.Invoice
import com.galdedor.app.data.api.SubscriptionResponse

data class BillingUiState(
    val loading: Boolean = false,
    val subscription: SubscriptionResponse? = null,
    val invoices: List<Invoice> = emptyList(),
    val error: String? = null
)
