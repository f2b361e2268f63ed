/*
 * Wraps the API login, session-check and logout calls so that failures come back as responses
 * instead of exceptions. A successful login stores the token and the user session in the token
 * manager, and logout clears that session. Login and session checks rethrow cancellation so
 * coroutine cancellation still propagates.
 */
package com.galdedor.app.domain.repository

import com.galdedor.app.data.api.GaldedorApiService
import com.galdedor.app.data.local.GaldedorDatabase
import com.galdedor.app.domain.LoginRequest
import com.galdedor.app.domain.LoginResponse
import com.galdedor.app.utils.TokenManager
import javax.inject.Inject
import kotlinx.coroutines.CancellationException

class AuthRepository @Inject constructor(
    private val apiService: GaldedorApiService,
    private val database: GaldedorDatabase,
    private val tokenManager: TokenManager
) {

    suspend fun login(request: LoginRequest): LoginResponse {
        return try {
            val response = apiService.login(request)
            
            // The session is saved only when success, token and user are all present; otherwise
            // the server response is returned without storing anything.
            if (response.success && response.token != null && response.user != null) {
                // Salvamos o Token
                tokenManager.saveToken(response.token)
                
                // Salvamos os dados da sessão do usuário
                val tenantId = response.tenant?.id ?: response.user.tenant_id
                // Role falls back to nivel and then to "user"; for example, a null role with nivel
                // "admin" gives "admin".
                val role = response.user.role ?: response.user.nivel ?: "user"
                
                tokenManager.saveUserSession(
                    id = response.user.id,
                    tenantId = tenantId,
                    nome = response.user.nome,
                    role = role
                )
            }
            response
        } catch (e: CancellationException) {
            // Rethrown here because the generic catch below would otherwise turn cancellation into
            // a failed response.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a failed response carrying its message; only cancellation
            // is thrown on.
            LoginResponse(
                false,
                "Erro na conexão: ${e.message}",
                null,
                null,
                null,
                null,
                null
            )
        }
    }

    suspend fun checkSession(): LoginResponse {
        return try {
            apiService.checkSession()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure, including a network error, is reported as an expired session.
            LoginResponse(false, "Sessão expirada", null, null, null, null, null)
        }
    }
    
    suspend fun logout() {
        // clearSession runs in both branches, so the local session is cleared even when the server
        // logout throws.
        try {
            apiService.logout()
            // Apaga a sessão local
            tokenManager.clearSession()
        } catch (e: Exception) {
            // Mesmo com erro, tenta apagar o token
            tokenManager.clearSession()
        }
    }
}
