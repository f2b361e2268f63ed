/*
 * Holds the projects screen state in one StateFlow, and each coroutine changes it through an
 * atomic copy. On construction it reads the user level to set the edit and delete flags, then
 * loads the first page. Later pages are added on request and merged by id. A delete removes the
 * item locally only after the server reports success. A failed response or a thrown exception ends
 * the matching loading flag and stores an error message.
 */
package com.galdedor.app.presentation.screens.projects

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galdedor.app.data.api.OperationResponse
import com.galdedor.app.data.api.ProjectSummary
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

class ProjectsViewModel @Inject constructor(
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _state = MutableStateFlow(ProjectsUiState())
    val state: StateFlow<ProjectsUiState> = _state.asStateFlow()

    init {
        loadCapabilities()
        refresh()
    }

    private fun loadCapabilities() {
        viewModelScope.launch {
            // A null level is treated like any level not named below, and the lowercase call makes
            // the checks ignore case.
            val level = tokenManager.getUserLevel().orEmpty().lowercase()
            _state.update {
                it.copy(
                    canEdit = level !in setOf("visitante", "visualizador"),
                    canDelete = level in setOf("admin", "owner", "suporte")
                )
            }
        }
    }

    fun refresh() = loadPage(page = 1, append = false)

    fun loadNextPage() {
        val current = _state.value
        // No request is sent while either load is running or once the last page is shown, so page
        // 3 of 3 returns here.
        if (current.loading || current.loadingMore || current.page >= current.totalPages) return
        loadPage(page = current.page + 1, append = true)
    }

    private fun loadPage(page: Int, append: Boolean) {
        viewModelScope.launch {
            // The two flags keep a refresh and a next page apart, so the guard in loadNextPage can
            // tell them apart.
            _state.update {
                if (append) it.copy(loadingMore = true)
                else it.copy(loading = true)
            }

            try {
                val response = RetrofitClient.apiService.getProjects(page = page, limit = PAGE_SIZE)
                val body = response.body()

                if (response.isSuccessful && body?.success == true) {
                    _state.update { current ->
                        // A next page asked for before a refresh ended does not join the refreshed list.
                        if (append && current.page != page - 1) return@update current.copy(loadingMore = false)
                        // distinctBy keeps the first copy of each id, so a project already in the
                        // list stays where it is and is not shown twice.
                        val mergedItems = if (append) {
                            (current.items + body.data).distinctBy { it.id }
                        } else {
                            body.data
                        }
                        // The page number comes from the response, not from the request. If a
                        // reply reports 0 pages, totalPages becomes 1, so page 1 of 1 stops
                        // loadNextPage.
                        current.copy(
                            loading = false,
                            loadingMore = false,
                            items = mergedItems,
                            page = body.page,
                            totalPages = body.totalPages.coerceAtLeast(1),
                            total = body.total,
                            error = null
                        )
                    }
                } else {
                    // A message sent by the server takes priority over the generic fallback text.
                    _state.update {
                        it.copy(
                            loading = false,
                            loadingMore = false,
                            error = body?.message ?: response.friendlyError("Não foi possível carregar os projetos.")
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the request ends both loading flags, and the items
                // already loaded stay as they were.
                _state.update {
                    it.copy(
                        loading = false,
                        loadingMore = false,
                        error = e.friendlyConnectionError("carregar os projetos")
                    )
                }
            }
        }
    }

    fun delete(project: ProjectSummary) {
        viewModelScope.launch {
            // deletingId marks the project being removed, and every outcome below clears it.
            _state.update { it.copy(deletingId = project.id) }
            try {
                val response = RetrofitClient.apiService.deleteProject(project.id)
                val body: OperationResponse? = response.body()

                if (response.isSuccessful && body?.success == true) {
                    // The list is filtered by id instead of reloaded, and page and totalPages stay
                    // unchanged. total drops by one but never below zero, so a total of 0 stays 0.
                    _state.update { current ->
                        current.copy(
                            deletingId = null,
                            items = current.items.filterNot { it.id == project.id },
                            total = (current.total - 1).coerceAtLeast(0)
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            deletingId = null,
                            error = body?.message ?: response.friendlyError("Não foi possível excluir o projeto.")
                        )
                    }
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        deletingId = null,
                        error = e.friendlyConnectionError("excluir o projeto")
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * Number of projects asked for in each page request.
         */
        const val PAGE_SIZE = 30
    }
}
