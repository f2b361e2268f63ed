/*
 * Holds the sign-in state. login calls the API and, on a complete reply, saves the token and
 * session through TokenManager, then sets currentUser; logout clears both. currentUser is a mapped
 * view of the same state rather than a separate source. So anything collecting it sees the user
 * appear after login and become null after logout.
 */
package com.galdedor.app.presentation.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import com.galdedor.app.domain.User
import com.galdedor.app.utils.TokenManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** errorMessage "" means no error. */
data class LoginUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val errorMessage: String = "",
    val currentUser: User? = null
)

class LoginViewModel @Inject constructor(
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()
    /**
     * The mapping emits on every state change, loading flags included, so collectors can receive
     * the same user more than once.
     */
    val currentUser: Flow<User?> = _uiState.map { it.currentUser }

    fun login(login: String, password: String) {
        viewModelScope.launch {
            // Setting the loading flag also clears any earlier error before the request starts.
            _uiState.update { it.copy(isLoading = true, errorMessage = "") }
            try {
                val response = RetrofitClient.apiService.login(login, password)
                val body = response.body()
                val user = body?.user
                // All four conditions must hold. A successful reply with success true but no token
                // or no user takes the error branch.
                if (response.isSuccessful && body?.success == true && body.token != null && user != null) {
                    // A reply without a tenant stores an empty tenant id rather than failing.
                    val tenantId = body.tenant?.id.orEmpty()
                    tokenManager.saveToken(body.token)
                    // The session is saved to storage before the state update, so isLoggedIn never
                    // turns true while the token is still unsaved.
                    tokenManager.saveUserSession(id = user.id, tenantId = tenantId, nome = user.nome, role = user.nivel)
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoggedIn = true,
                            currentUser = User(id = user.id, login = user.login, nome = user.nome, nivel = user.nivel, tenant_id = tenantId)
                        )
                    }
                } else {
                    // A blank server message is skipped in favour of friendlyError's text.
                    val message = body?.message?.takeIf { it.isNotBlank() }
                        ?: response.friendlyError("Não foi possível entrar.")
                    _uiState.update { it.copy(isLoading = false, errorMessage = message) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, errorMessage = e.friendlyConnectionError("entrar")) }
            }
        }
    }

    /**
     * Runs on the caller's thread with no request. Replacing the state with a new LoginUiState
     * resets every field, including isLoggedIn and errorMessage.
     */
    fun logout() {
        tokenManager.clearSession()
        _uiState.value = LoginUiState()
    }
}
