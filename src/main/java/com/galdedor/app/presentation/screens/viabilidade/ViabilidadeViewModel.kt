/*
 * Loads the viability figures of one ANVI and exposes them to the screen as a single state flow.
 * The ANVI id comes from the navigation arguments under "anviId". The init block runs load once,
 * and the screen's reload and retry actions call load again. Each load first marks loading and
 * clears the old error, and then ends with either data or an error message, with loading turned
 * off in every branch.
 */
package com.galdedor.app.presentation.screens.viabilidade

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class ViabilidadeUiState(
    val loading: Boolean = false,
    val data: DashboardViabilidadeResponse? = null,
    val error: String? = null
)

class ViabilidadeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val anviId: String = savedStateHandle.get<String>("anviId").orEmpty()
    private val _state = MutableStateFlow(ViabilidadeUiState())
    val state: StateFlow<ViabilidadeUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Data already held is kept while reloading, so the screen can go on showing the
            // figures; only the error is reset.
            _state.update { it.copy(loading = true, error = null) }
            try {
                val response = RetrofitClient.apiService.getDashboardViabilidade(anviId)
                val body = response.body()
                // A load succeeds only if the HTTP status is 2xx and the body also says
                // success=true. A 2xx reply whose body has success=false goes to the error branch,
                // so its message can be shown.
                if (response.isSuccessful && body?.success == true) {
                    _state.update { it.copy(loading = false, data = body) }
                } else {
                    // The backend's own message comes first. friendlyError supplies text only when
                    // the body is missing or has no message.
                    val message = body?.message ?: response.friendlyError("Não foi possível carregar a viabilidade.")
                    _state.update { it.copy(loading = false, error = message) }
                }
            } catch (e: Exception) {
                // Network and parsing exceptions end up here, and they also clear the loading
                // flag.
                _state.update { it.copy(loading = false, error = e.friendlyConnectionError("carregar a viabilidade")) }
            }
        }
    }
}
