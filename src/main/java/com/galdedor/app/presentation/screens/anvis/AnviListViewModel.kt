/*
 * Keeps a paged list of ANVI summaries in one StateFlow of AnviListUiState that the screen
 * observes, and every change goes through update with copy. Construction launches a role lookup
 * that sets the edit and delete flags, plus a first-page load. refresh replaces the list from page
 * 1, loadNextPage appends the following page, and delete removes one item after the server
 * confirms. API and connection failures clear the matching busy flag and put a message in error
 * instead of throwing.
 */
package com.galdedor.app.presentation.screens.anvis

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.AnviSummary
import com.galdedor.app.data.api.DeleteAnviRequest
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

/**
 * Lista ANVIs com scroll infinito (PAGE_SIZE por página) e exclusão opcional.
 *
 * Capabilities:
 *  - canEdit  → !["visitante","visualizador"]
 *  - canDelete → ["admin","owner","suporte"]
 */
class AnviListViewModel @Inject constructor(
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(AnviListUiState())
    val state: StateFlow<AnviListUiState> = _state.asStateFlow()

    init {
        loadCapabilities()
        refresh()
    }

    private fun loadCapabilities() {
        viewModelScope.launch {
            // A null level is treated as matching neither set, so that user can edit but cannot
            // delete.
            val level = tokenManager.getUserLevel().orEmpty().lowercase()
            _state.update {
                it.copy(
                    canEdit = level !in setOf("visitante", "visualizador"),
                    canDelete = level in setOf("admin", "owner", "suporte")
                )
            }
        }
    }

    fun refresh() {
        loadPage(page = 1, append = false)
    }

    fun loadNextPage() {
        val s = _state.value
        // Skips while any load is running, so repeated scroll triggers do not request the same
        // page twice; a refresh in progress also blocks appending.
        if (s.loading || s.loadingMore) return
        // Stops at the last page, e.g. page 3 with totalPages 3 returns without a request.
        if (s.page >= s.totalPages) return
        loadPage(page = s.page + 1, append = true)
    }

    private fun loadPage(page: Int, append: Boolean) {
        viewModelScope.launch {
            _state.update {
                // Only one flag is raised, so a refresh and an append stay distinguishable in the
                // state.
                if (append) it.copy(loadingMore = true) else it.copy(loading = true)
            }
            try {
                val response = RetrofitClient.apiService.getAnvis(page = page, limit = PAGE_SIZE)
                if (response.isSuccessful) {
                    val data = response.body()
                    _state.update { s ->
                        // A next page asked for before a refresh ended does not join the refreshed list.
                        if (append && s.page != page - 1) return@update s.copy(loadingMore = false)
                        val list = data?.data ?: emptyList()
                        // distinctBy keeps the first occurrence, so if server offsets shift by one
                        // between requests, the repeated id stays where it already was.
                        val merged = if (append) (s.items + list).distinctBy { it.id } else list
                        // Missing fields fall back to the requested page, one page in total, and
                        // the merged size, so loadNextPage's page-versus-totalPages check never
                        // sees zero pages.
                        s.copy(
                            loading = false,
                            loadingMore = false,
                            items = merged,
                            page = data?.page ?: page,
                            totalPages = (data?.totalPages ?: 1).coerceAtLeast(1),
                            total = data?.total ?: merged.size,
                            error = null
                        )
                    }
                } else {
                    _state.update {
                        it.copy(loading = false, loadingMore = false, error = response.friendlyError("Não foi possível carregar as ANVIs."))
                    }
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(loading = false, loadingMore = false, error = e.friendlyConnectionError("carregar as ANVIs"))
                }
            }
        }
    }

    fun delete(item: AnviSummary) {
        viewModelScope.launch {
            // Clears an earlier error so any message shown afterwards belongs to this deletion.
            _state.update { it.copy(deletingId = item.id, error = null) }
            try {
                val response = RetrofitClient.apiService.deleteAnvi(DeleteAnviRequest(id = item.id))
                // Both the HTTP status and a body success flag of true are required; a missing
                // body counts as failure.
                if (response.isSuccessful && response.body()?.success == true) {
                    _state.update { s ->
                        s.copy(
                            deletingId = null,
                            items = s.items.filterNot { it.id == item.id },
                            total = (s.total - 1).coerceAtLeast(0)
                        )
                    }
                } else {
                    // The server's message is preferred, then its error field, then a generic text
                    // built from the response.
                    val msg = response.body()?.message ?: response.body()?.error
                        ?: response.friendlyError("Não foi possível excluir a ANVI.")
                    _state.update { it.copy(deletingId = null, error = msg) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(deletingId = null, error = e.friendlyConnectionError("excluir a ANVI")) }
            }
        }
    }

    private companion object {
        /**
         * Sent as the limit on every page request.
         */
        const val PAGE_SIZE = 30
    }
}
