/*
 * Holds a single HomeUiState in a MutableStateFlow and shares it as a read-only StateFlow. Every
 * method builds a copy of the current state and changes only its own fields. loadUserData runs in
 * viewModelScope: it stores the given user and then sets both counts to zero. If it throws, the
 * exception text, or a fixed fallback, goes into errorMessage. toggleTheme and clearError update
 * the state at once, without a coroutine.
 */
package com.galdedor.app.presentation.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.domain.User
import com.galdedor.app.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState

    fun loadUserData(user: User) {
        viewModelScope.launch {
            try {
                // These are two separate assignments, so a collector may briefly see isLoading
                // true alongside the new user before the second update.
                _uiState.value = _uiState.value.copy(
                    isLoading = true,
                    currentUser = user
                )

                // Counts are reset to zero
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    anvisCount = 0,
                    projetosCount = 0
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "Erro ao carregar dados"
                )
            }
        }
    }

    fun toggleTheme() {
        // The new value is the opposite of the current one, so two calls in a row bring back the
        // starting theme.
        _uiState.value = _uiState.value.copy(
            isDarkTheme = !_uiState.value.isDarkTheme
        )
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = "")
    }
}
