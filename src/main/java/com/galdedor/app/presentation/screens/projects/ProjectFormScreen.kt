/*
 * Renders the project form from ProjectFormViewModel's state. It shows the header fields, a leader
 * radio list and a status choice, then one card per phase with dates, duration, the phase's own
 * resources and its APQP questions, and ends with cancel and save. Every input forwards straight
 * to a view model update method. The screen holds no form state of its own except each dropdown's
 * open flag. Saving completes when the LaunchedEffect sees saved turn true and calls onSave, while
 * cancel and the back arrow call onCancel directly.
 */
package com.galdedor.app.presentation.screens.projects

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.NativeDateField
import com.galdedor.app.presentation.components.NativeTopBar

/**
 * These are the values offered for manualStatus, and the chosen string is stored exactly as shown.
 */
private val MANUAL_STATUSES = listOf("Automático", "Em Espera", "Cancelado")
/**
 * Chips are matched to the stored answer by exact string, so a stored answer outside this list
 * selects no chip.
 */
private val APQP_ANSWERS = listOf("Sim", "Não", "N/A")

@Composable
fun ProjectFormScreen(
    onSave: () -> Unit,
    onCancel: () -> Unit,
    viewModel: ProjectFormViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()

    // Runs when the screen enters composition and whenever saved changes, and it calls onSave each
    // time it runs with saved true.
    LaunchedEffect(state.saved) {
        if (state.saved) onSave()
    }

    Column(Modifier.fillMaxSize()) {
        // The back arrow acts as cancel, with no save.
        NativeTopBar(if (state.editing) "Editar projeto" else "Novo projeto", onCancel)
        // While loading, only the bar and the spinner show; return@Column skips the rest of the
        // form.
        if (state.loading) {
            LoadingBlock("Carregando projeto...")
            return@Column
        }
        // Kept above the list, so a message stays in sight wherever the form is scrolled.
        state.message?.let { message -> Box(Modifier.padding(16.dp)) { ErrorBlock(message, viewModel::retry) } }
        LazyColumn(
            Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    FormField("Cliente *", state.cliente, viewModel::updateCliente)
                    FormField("Projeto *", state.projectName, viewModel::updateName)
                    FormField("Segmento", state.segmento, viewModel::updateSegmento)
                    Text("Líder *", fontWeight = FontWeight.Bold)
                    // Leader ids are compared as strings, because leaderId is held as text.
                    state.leaders.forEach { leader ->
                        Choice(leader.name, state.leaderId == leader.id.toString()) { viewModel.updateLeader(leader.id.toString()) }
                    }
                    FormField("Código", state.codigo, viewModel::updateCodigo)
                    FormField("ANVI vinculada", state.anviNumber, viewModel::updateAnvi)
                    FormField("Modelo", state.modelo, viewModel::updateModelo)
                    FormField("Processo", state.processo, viewModel::updateProcesso)
                    FormField("Fase", state.fase, viewModel::updateFase)
                    FormField("Observações", state.observacoes, viewModel::updateObservacoes)
                    Text("Status", fontWeight = FontWeight.Bold)
                    MANUAL_STATUSES.forEach { status ->
                        Choice(status, state.manualStatus == status) { viewModel.updateStatus(status) }
                    }
                }
            }
            // Each phase card is keyed by its phase key. A phase missing from the state falls back
            // to its default task and no answers.
            items(PROJECT_TASKS, key = { it.key }) { definition ->
                TaskSection(definition, state.tasks[definition.key] ?: defaultProjectTaskState(definition.key), state.apqp[definition.key].orEmpty(), viewModel)
            }
            item {
                Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Both buttons are disabled while saving, so this screen cannot start a second
                    // save during the first.
                    OutlinedButton(onClick = onCancel, enabled = !state.saving, modifier = Modifier.weight(1f)) { Text("Cancelar") }
                    Button(onClick = viewModel::save, enabled = !state.saving, modifier = Modifier.weight(1f)) {
                        // The spinner replaces the label for as long as saving is true.
                        if (state.saving) CircularProgressIndicator() else Text("Salvar")
                    }
                }
            }
        }
    }
}

/**
 * Draws one phase card. Every callback is sent with this phase's key, so the view model knows
 * which task or checklist to update.
 */
@Composable
private fun TaskSection(
    definition: ProjectTaskDefinition,
    task: ProjectTaskFormState,
    answers: Map<String, ApqpAnswerFormState>,
    viewModel: ProjectFormViewModel
) {
    val key = definition.key
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(definition.label, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // This screen does not filter dates; their format is checked only by
            // projectBlockingError.
            NativeDateField("${definition.label}: planejado", task.planned) { viewModel.updateTaskPlanned(key, it) }
            NativeDateField("${definition.label}: início", task.start) { viewModel.updateTaskStart(key, it) }
            NativeDateField("${definition.label}: executado", task.executed) { viewModel.updateTaskExecuted(key, it) }
            // The duration is kept as raw text; buildProjectPayload turns anything non-numeric
            // into 1.
            FormField("${definition.label}: duração (dias)", task.duration) { viewModel.updateTaskDuration(key, it) }
            // Only the ferramental card shows these fields. Quantity resources keep digits only,
            // so "1a2" becomes "12".
            if (key == "ferramental") FERRAMENTAL_RESOURCES.forEach { resource ->
                FormField("${resource.label} (quantidade)", task.resources[resource.key].orEmpty()) { value ->
                    viewModel.updateTaskResource(key, resource.key, if (resource.useQuantity) value.filter(Char::isDigit) else value)
                }
            }
            // Only the tryout card shows these, each as a dropdown of its fixed options.
            if (key == "tryout") TRYOUT_RESOURCES.forEach { resource ->
                OptionField(resource, task.resources[resource.key].orEmpty()) { viewModel.updateTaskResource(key, resource.key, it) }
            }
            // A phase with no questions listed shows no checklist.
            APQP_QUESTIONS[key].orEmpty().forEach { question ->
                val answer = answers[question.id] ?: ApqpAnswerFormState()
                Text(question.question, style = MaterialTheme.typography.bodyMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Pressing a chip sends its option, and pressing the selected chip sends the
                    // same option again.
                    APQP_ANSWERS.forEach { option ->
                        FilterChip(
                            selected = answer.answer == option,
                            onClick = { viewModel.updateApqpAnswer(key, question.id, option) },
                            label = { Text(option) }
                        )
                    }
                }
                FormField("Observações", answer.observations) { viewModel.updateApqpObservations(key, question.id, it) }
            }
        }
    }
}

/**
 * expanded is remembered for each call, so every dropdown opens on its own. Choosing an option
 * reports it and closes the menu.
 */
@Composable
private fun OptionField(resource: ProjectResourceDefinition, value: String, onSelect: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            // An empty value shows "selecionar" instead of a blank.
            Text("${resource.label}: ${value.ifBlank { "selecionar" }}")
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            resource.options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { onSelect(option); expanded = false })
            }
        }
    }
}

/**
 * Tapping the row or the radio button calls onSelect the same way.
 */
@Composable
private fun Choice(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onSelect), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onSelect)
        Text(label)
    }
}

/**
 * A single-line field that passes the text on unchanged.
 */
@Composable
private fun FormField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true
    )
}
