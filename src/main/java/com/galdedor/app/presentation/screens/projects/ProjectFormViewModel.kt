/*
 * Holds the state of a form that creates or edits a project and talks to the backend through the
 * shared Retrofit client. On creation it reads an optional numeric projectId from the saved state
 * and loads the leader list. When editing, it also loads the project, fills the UI state from the
 * project JSON and keeps a deep copy of it as source. Field setters go through change, which
 * clears any message, while task and APQP setters rebuild copies of nested maps. save validates
 * the form, builds a payload from source plus the current state, and on success makes that payload
 * the new source; retry chooses between reloading and saving.
 */
package com.galdedor.app.presentation.screens.projects

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import com.galdedor.app.presentation.screens.anvis.text
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProjectFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * A missing key or a value that does not parse as an Int gives null, which makes this a
     * new-project form; the editing flag is fixed from this value at construction.
     */
    private val projectId = savedStateHandle.get<String>("projectId")?.toIntOrNull()
    private val _state = MutableStateFlow(
        ProjectFormUiState(editing = projectId != null, id = projectId)
    )
    val state: StateFlow<ProjectFormUiState> = _state.asStateFlow()

    /**
     * The project JSON as last loaded or saved. It is null for a new project and while an edit
     * load has not succeeded, and retry uses that null to decide to reload.
     */
    private var source: JsonObject? = null

    init {
        // load runs once per view model instance, at construction; later loads happen only through
        // retry.
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // Clearing message here hides a previous error while a retry is loading.
            _state.update { it.copy(loading = true, message = null) }
            try {
                val api = RetrofitClient.apiService
                val leadersResponse = api.getProjectLeaders()
                val leadersBody = leadersResponse.body()
                // Leaders are needed in both modes, so a failure stops before the project is
                // requested; the server's message is preferred over the generic text.
                if (!leadersResponse.isSuccessful || leadersBody?.success != true) {
                    _state.update {
                        it.copy(
                            loading = false,
                            message = leadersBody?.message
                                ?: leadersResponse.friendlyError("Não foi possível carregar os líderes.")
                        )
                    }
                    return@launch
                }

                // New project: default task and APQP states are filled in and nothing else is
                // fetched.
                if (projectId == null) {
                    _state.update {
                        it.copy(
                            loading = false,
                            tasks = defaultProjectTaskStates(),
                            apqp = defaultApqpStates(),
                            leaders = leadersBody.data
                        )
                    }
                    return@launch
                }

                val projectResponse = api.getProject(projectId)
                val projectBody = projectResponse.body()
                val project = projectBody?.data
                // On a failed project load the leaders are still stored but source stays null, so
                // retry calls load again.
                if (!projectResponse.isSuccessful || projectBody?.success != true || project == null) {
                    _state.update {
                        it.copy(
                            loading = false,
                            leaders = leadersBody.data,
                            message = projectBody?.message
                                ?: projectResponse.friendlyError("Não foi possível carregar o projeto.")
                        )
                    }
                    return@launch
                }

                // Setting source marks the edit load as complete, which switches retry from
                // reloading to saving.
                source = project.deepCopy()
                _state.update {
                    val manualStatus = project.text("manualStatus")
                    it.copy(
                        loading = false,
                        id = projectId,
                        cliente = project.text("cliente"),
                        projectName = project.text("projectName"),
                        segmento = project.text("segmento"),
                        leaderId = project.text("leaderId"),
                        codigo = project.text("codigo"),
                        anviNumber = project.text("anviNumber"),
                        modelo = project.text("modelo"),
                        processo = project.text("processo"),
                        fase = project.text("fase"),
                        observacoes = project.text("observacoes"),
                        // Only the manual overrides are kept; any other value means automatic status.
                        manualStatus = manualStatus.takeIf { value ->
                            value == "Em Espera" || value == "Cancelado"
                        } ?: "Automático",
                        tasks = readProjectTaskStates(project),
                        apqp = readProjectApqpStates(project),
                        leaders = leadersBody.data
                    )
                }
            } catch (e: Exception) {
                // Any exception, whether from the network or from parsing, ends loading with a
                // connection message; fields set before the failure keep their values.
                _state.update {
                    it.copy(
                        loading = false,
                        message = e.friendlyConnectionError("carregar o projeto")
                    )
                }
            }
        }
    }

    /**
     * Each simple setter replaces one field and, through change, clears the current message.
     * updateStatus stores any string as given, unlike load, which maps non-override values to
     * "Automático".
     */
    fun updateCliente(value: String) = change { it.copy(cliente = value) }
    fun updateName(value: String) = change { it.copy(projectName = value) }
    fun updateSegmento(value: String) = change { it.copy(segmento = value) }
    fun updateLeader(value: String) = change { it.copy(leaderId = value) }
    fun updateCodigo(value: String) = change { it.copy(codigo = value) }
    fun updateAnvi(value: String) = change { it.copy(anviNumber = value) }
    fun updateModelo(value: String) = change { it.copy(modelo = value) }
    fun updateProcesso(value: String) = change { it.copy(processo = value) }
    fun updateFase(value: String) = change { it.copy(fase = value) }
    fun updateObservacoes(value: String) = change { it.copy(observacoes = value) }
    fun updateStatus(value: String) = change { it.copy(manualStatus = value) }

    fun updateTaskPlanned(key: String, value: String) = updateTask(key) { it.copy(planned = dateInput(value)) }
    fun updateTaskStart(key: String, value: String) = updateTask(key) { it.copy(start = dateInput(value)) }
    fun updateTaskExecuted(key: String, value: String) = updateTask(key) { it.copy(executed = dateInput(value)) }
    /**
     * Duration keeps only digits and at most three of them, so "1a2b34" becomes "123". The
     * quantity setters keep every digit, with no length limit.
     */
    fun updateTaskDuration(key: String, value: String) =
        updateTask(key) { task -> task.copy(duration = value.filter(Char::isDigit).take(3)) }
    fun updateTaskNumber(key: String, value: String) = updateTask(key) { it.copy(number = value) }
    fun updateTaskInputQuantity(key: String, value: String) =
        updateTask(key) { it.copy(quantidadeEntrada = value.filter(Char::isDigit)) }
    fun updateTaskOutputQuantity(key: String, value: String) =
        updateTask(key) { it.copy(quantidadeSaida = value.filter(Char::isDigit)) }

    /**
     * The resources map is copied and the key is inserted or overwritten.
     */
    fun updateTaskResource(taskKey: String, resourceKey: String, value: String) = updateTask(taskKey) {
        val resources = it.resources.toMutableMap().apply { put(resourceKey, value) }
        it.copy(resources = resources)
    }

    fun updateApqpAnswer(phaseKey: String, questionId: String, value: String) = updateApqp(phaseKey, questionId) {
        // Choosing the value that is already selected clears the answer to "", so each answer
        // works as a toggle.
        it.copy(answer = if (it.answer == value) "" else value)
    }

    fun updateApqpObservations(phaseKey: String, questionId: String, value: String) =
        updateApqp(phaseKey, questionId) { it.copy(observations = value) }

    private fun updateTask(
        key: String,
        transform: (ProjectTaskFormState) -> ProjectTaskFormState
    ) = change { current ->
        val tasks = current.tasks.toMutableMap()
        // A key that is not yet in the map starts from defaultProjectTaskState(key), so updating
        // an unknown task adds it.
        val currentTask = tasks[key] ?: defaultProjectTaskState(key)
        tasks[key] = transform(currentTask)
        current.copy(tasks = tasks)
    }

    private fun updateApqp(
        phaseKey: String,
        questionId: String,
        transform: (ApqpAnswerFormState) -> ApqpAnswerFormState
    ) = change { current ->
        val phases = current.apqp.toMutableMap()
        // A missing phase or question starts empty. The maps are copied, so the earlier state's
        // maps are left untouched.
        val phase = phases[phaseKey]?.toMutableMap() ?: mutableMapOf()
        phase[questionId] = transform(phase[questionId] ?: ApqpAnswerFormState())
        phases[phaseKey] = phase
        current.copy(apqp = phases)
    }

    private fun change(transform: (ProjectFormUiState) -> ProjectFormUiState) {
        // Clearing message on every edit hides a validation or server error as soon as the user
        // changes anything.
        _state.update { transform(it).copy(message = null) }
    }

    /**
     * Reloads only when an edit form has no loaded project.
     */
    fun retry() {
        // An edit form whose project never loaded retries the load; otherwise the save is retried.
        if (_state.value.editing && source == null) load() else save()
    }

    fun save() {
        val current = _state.value
        // Validation runs before any coroutine, so an invalid form never sets saving. The
        // blank-field check comes first, then projectBlockingError.
        if (current.cliente.isBlank() || current.projectName.isBlank() || current.leaderId.isBlank()) {
            _state.update { it.copy(message = "Cliente, projeto e líder são obrigatórios.") }
            return
        }
        current.projectBlockingError()?.let { validationError ->
            _state.update { it.copy(message = validationError) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(saving = true, message = null) }
            // The payload comes from the snapshot taken when save was called, so edits made while
            // the request runs are not sent.
            val payload = buildProjectPayload(source, current)
            try {
                val response = RetrofitClient.apiService.saveProject(payload.toString())
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // The sent payload becomes source, so a later save builds on what was saved,
                    // and retry after this point saves rather than reloads.
                    source = payload
                    _state.update {
                        // An existing id is kept; for a new project the server's insertId fills it
                        // in.
                        it.copy(
                            saving = false,
                            saved = true,
                            id = it.id ?: body.insertId
                        )
                    }
                } else {
                    // The message falls back from body.message to body.error and then to the
                    // generic text.
                    _state.update {
                        it.copy(
                            saving = false,
                            message = body?.message
                                ?: body?.error
                                ?: response.friendlyError("Não foi possível salvar o projeto.")
                        )
                    }
                }
            } catch (e: Exception) {
                // Network and call failures reset saving and report a connection message; the form
                // fields stay as entered, so the user can retry.
                _state.update {
                    it.copy(
                        saving = false,
                        message = e.friendlyConnectionError("salvar o projeto")
                    )
                }
            }
        }
    }
}
