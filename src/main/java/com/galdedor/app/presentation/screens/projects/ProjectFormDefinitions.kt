/*
 * Converts between a project's JSON and the project form's state. It holds the phase list and its
 * defaults, readers that fill form state from a loaded JsonObject, a builder that writes form
 * state back over a copy, and the date checks run before saving. Reading and writing use the same
 * paths, tasks.<phase>.<field> and apqp.<phase>.<question> with answer and observations, so a
 * project that is read and then written keeps its shape. Missing or non-object nodes never throw:
 * childObject returns null and objectAt creates the node.
 */
package com.galdedor.app.presentation.screens.projects

import com.galdedor.app.presentation.screens.anvis.text
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** The seven phases of a project, in order; their keys are those of progressPercent and APQP_QUESTIONS. */
val PROJECT_TASKS = listOf(
    ProjectTaskDefinition("kom", "KOM", 1),
    ProjectTaskDefinition("ferramental", "Ferramental", 30),
    ProjectTaskDefinition("cadBomFt", "CAD / BOM / FT", 10),
    ProjectTaskDefinition("tryout", "Tryout", 15),
    ProjectTaskDefinition("entrega", "Entrega", 5),
    ProjectTaskDefinition("psw", "PSW", 10),
    ProjectTaskDefinition("handover", "Handover", 5)
)

/**
 * An unknown key gets a duration of 1; "ferramental" gives "30".
 */
fun defaultProjectTaskState(key: String): ProjectTaskFormState =
    ProjectTaskFormState(duration = (PROJECT_TASKS.firstOrNull { it.key == key }?.defaultDuration ?: 1).toString())

fun defaultProjectTaskStates(): Map<String, ProjectTaskFormState> =
    PROJECT_TASKS.associate { it.key to defaultProjectTaskState(it.key) }

/**
 * Each phase that APQP_QUESTIONS lists gets one blank answer per question id.
 */
fun defaultApqpStates(): Map<String, Map<String, ApqpAnswerFormState>> =
    APQP_QUESTIONS.mapValues { (_, questions) -> questions.associate { it.id to ApqpAnswerFormState() } }

/** Reads project.tasks.<key>; a task the project lacks keeps its default state. */
fun readProjectTaskStates(project: JsonObject): Map<String, ProjectTaskFormState> {
    // This is null both when the project has no tasks and when tasks is not an object; every phase
    // then keeps its default.
    val tasks = project.childObject("tasks")
    return PROJECT_TASKS.associate { definition ->
        val task = tasks?.childObject(definition.key)
        val default = defaultProjectTaskState(definition.key)
        // A blank duration in the JSON keeps the phase default. Resources are copied as text for
        // whatever keys the JSON holds, not only the known ones.
        definition.key to if (task == null) default else ProjectTaskFormState(
            planned = task.text("planned"),
            start = task.text("start"),
            executed = task.text("executed"),
            duration = task.text("duration").ifBlank { default.duration },
            number = task.text("number"),
            quantidadeEntrada = task.text("quantidadeEntrada"),
            quantidadeSaida = task.text("quantidadeSaida"),
            resources = task.childObject("resources")?.let { r -> r.keySet().associateWith { r.text(it) } }.orEmpty()
        )
    }
}

/** Reads project.apqp.<phase>.<question> = {answer, observations} over the blank checklist. */
fun readProjectApqpStates(project: JsonObject): Map<String, Map<String, ApqpAnswerFormState>> {
    val apqp = project.childObject("apqp")
    // The walk follows the default checklist, not the JSON, so only known questions are read.
    // Extra JSON entries are dropped from the form state but survive in the payload through the
    // deep copy.
    return defaultApqpStates().mapValues { (phase, answers) ->
        answers.mapValues { (id, blank) ->
            apqp?.childObject(phase)?.childObject(id)
                ?.let { ApqpAnswerFormState(it.text("answer"), it.text("observations")) } ?: blank
        }
    }
}

/**
 * A deep copy of the loaded project (so fields this form does not edit survive) with the form's
 * fields written over it, tasks and APQP answers as nested objects.
 */
fun buildProjectPayload(source: JsonObject?, state: ProjectFormUiState): JsonObject {
    // The copy keeps the loaded project untouched while the form's values are written over it.
    val payload = source?.deepCopy() ?: JsonObject()
    // id is written only when the state has one, so without it the payload keeps whatever id the
    // source had, or has none.
    state.id?.let { payload.addProperty("id", it) }
    payload.addProperty("cliente", state.cliente.trim())
    payload.addProperty("projectName", state.projectName.trim())
    payload.addProperty("segmento", state.segmento.trim())
    // leaderId and manualStatus are written as they are, while the free-text fields around them
    // are trimmed.
    payload.addProperty("leaderId", state.leaderId)
    payload.addProperty("codigo", state.codigo.trim())
    payload.addProperty("anviNumber", state.anviNumber.trim())
    payload.addProperty("modelo", state.modelo.trim())
    payload.addProperty("processo", state.processo.trim())
    payload.addProperty("fase", state.fase.trim())
    payload.addProperty("observacoes", state.observacoes.trim())
    payload.addProperty("manualStatus", state.manualStatus)
    // objectAt reuses the existing tasks object or adds an empty one, so task keys that this form
    // does not write are kept.
    val tasks = payload.objectAt("tasks")
    state.tasks.forEach { (key, task) ->
        tasks.objectAt(key).apply {
            addProperty("planned", task.planned)
            addProperty("start", task.start)
            addProperty("executed", task.executed)
            // Duration is sent as a number; "12" becomes 12, and blank or non-numeric text becomes
            // 1.
            addProperty("duration", task.duration.toIntOrNull() ?: 1)
            addProperty("number", task.number)
            addProperty("quantidadeEntrada", task.quantidadeEntrada)
            addProperty("quantidadeSaida", task.quantidadeSaida)
            // Form resources are merged into the existing object, so resource keys already in the
            // source but missing from the form are kept.
            val resources = objectAt("resources")
            task.resources.forEach { (resource, value) -> resources.addProperty(resource, value) }
        }
    }
    val apqp = payload.objectAt("apqp")
    state.apqp.forEach { (phase, answers) ->
        val phaseObject = apqp.objectAt(phase)
        answers.forEach { (id, answer) ->
            phaseObject.objectAt(id).apply {
                addProperty("answer", answer.answer)
                addProperty("observations", answer.observations)
            }
        }
    }
    return payload
}

/** A filled date that is no yyyy-MM-dd date, or an executed date before its start, blocks the save. */
fun ProjectFormUiState.projectBlockingError(): String? {
    // Phases are checked in PROJECT_TASKS order and the first problem found is returned, so only
    // one message is shown at a time.
    PROJECT_TASKS.forEach { definition ->
        val task = tasks[definition.key] ?: return@forEach
        val dates = listOf(task.planned, task.start, task.executed).map { it.trim() }
        // Empty dates are allowed. A filled date with a one-digit month fails, because
        // LocalDate.parse needs two digits for month and day.
        if (dates.any { it.isNotEmpty() && parseDate(it) == null }) {
            return "${definition.label}: informe as datas no formato AAAA-MM-DD."
        }
        val start = parseDate(task.start.trim())
        val executed = parseDate(task.executed.trim())
        // The order is checked only when both dates parse, and equal start and executed dates
        // pass.
        if (start != null && executed != null && executed.isBefore(start)) {
            return "${definition.label}: a data de execução não pode ser anterior ao início."
        }
    }
    return null
}

/** Keeps what a yyyy-MM-dd date can hold: digits and dashes, ten characters at most. */
fun dateInput(value: String): String = value.filter { it.isDigit() || it == '-' }.take(10)

/**
 * Accepts only the ISO yyyy-MM-dd form, and impossible days such as month 13 give null.
 */
private fun parseDate(value: String): LocalDate? =
    try { LocalDate.parse(value) } catch (e: DateTimeParseException) { null }

/**
 * Returns null both when the key is missing and when it holds something that is not an object,
 * such as a string or JSON null.
 */
private fun JsonObject.childObject(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

/**
 * If the key holds a non-object, add replaces it with a new empty object.
 */
private fun JsonObject.objectAt(key: String): JsonObject =
    childObject(key) ?: JsonObject().also { add(key, it) }
