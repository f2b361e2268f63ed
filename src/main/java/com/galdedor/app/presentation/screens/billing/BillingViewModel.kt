/*
 * Loads the current subscription and the invoice list from the API and publishes them as one
 * read-only billing state. refresh runs once at construction and can be called again. It sets
 * loading, fetches both in parallel, then writes either the data or a single error message. Every
 * path through it clears loading.
 */
package com.galdedor.app.presentation.screens.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BillingViewModel @Inject constructor() : ViewModel() {

    private val _state = MutableStateFlow(BillingUiState())
    val state: StateFlow<BillingUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clearing error lets a retry drop the old message, while the subscription and
            // invoices from earlier loads stay visible until a later load succeeds.
            _state.update { it.copy(loading = true, error = null) }
            try {
                val api = RetrofitClient.apiService
                // Both requests run in parallel
                // coroutineScope hands a thrown failure to the catch below instead of failing the launched job.
                val (subResp, invResp) = coroutineScope {
                    val subscriptionRequest = async { api.getSubscription() }
                    val invoicesRequest = async { api.getInvoices() }
                    subscriptionRequest.await() to invoicesRequest.await()
                }
                // The subscription is checked first, so if both requests fail only the
                // subscription message is shown.
                if (!subResp.isSuccessful) {
                    _state.update { it.copy(loading = false, error = subResp.friendlyError("Não foi possível carregar a assinatura.")) }
                    return@launch
                }
                if (!invResp.isSuccessful) {
                    _state.update { it.copy(loading = false, error = invResp.friendlyError("Não foi possível carregar as faturas.")) }
                    return@launch
                }
                // A missing invoices body becomes an empty list, but a missing subscription body
                // stays null.
                _state.update {
                    it.copy(
                        loading = false,
                        subscription = subResp.body(),
                        invoices = invResp.body()?.invoices ?: emptyList()
                    )
                }
            } catch (e: Exception) {
                // Network failures and exceptions thrown by either request end up here with one
                // generic message.
                _state.update { it.copy(loading = false, error = e.friendlyConnectionError("carregar o faturamento")) }
            }
        }
    }
}
