/*
 * Loads the two dashboard counters into a StateFlow that the home screen collects, starting as
 * soon as the view model is built. It also exposes the user level, read once from TokenManager at
 * construction, so a later change to the saved level is not seen.
 */
package com.galdedor.app.presentation.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import com.galdedor.app.utils.TokenManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeScreenViewModel @Inject constructor(
    tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /** The signed-in user's level, as saved at login. */
    val userLevel: String = tokenManager.getUserLevel().orEmpty()

    init {
        loadStats()
    }

    /**
     * Every call starts a new coroutine without cancelling an earlier one, so two quick retries
     * make two requests, and the one that finishes last sets the state.
     */
    fun loadStats() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = "") }
            try {
                val response = RetrofitClient.apiService.getDashboardStats()
                val body = response.body()
                // Both a successful HTTP status and success == true in the body are needed; either
                // alone is handled as an error.
                if (response.isSuccessful && body?.success == true) {
                    _uiState.update {
                        it.copy(isLoading = false, anvisCount = body.totalAnvis, projetosCount = body.totalProjetos)
                    }
                } else {
                    // The server's message is preferred, even when blank; friendlyError is asked
                    // for text only when the body or its message is null.
                    val message = body?.message ?: response.friendlyError("Não foi possível carregar o painel.")
                    _uiState.update { it.copy(isLoading = false, errorMessage = message) }
                }
            } catch (e: Exception) {
                // Any exception thrown by the call, such as a network or parsing failure, becomes
                // a connection message for "carregar o painel".
                _uiState.update { it.copy(isLoading = false, errorMessage = e.friendlyConnectionError("carregar o painel")) }
            }
        }
    }
}
