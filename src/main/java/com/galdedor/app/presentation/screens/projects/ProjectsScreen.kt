/*
 * Shows a searchable, paginated list of projects held by ProjectsViewModel, with create, edit and
 * delete actions gated by the permission flags in its state. The screen collects the view model's
 * state, filters the items already loaded by a local search query, and picks one of loading,
 * error, empty or list content. Edits and creation go out through navigation callbacks, while
 * delete goes through a local confirmation step before calling the view model. ProjectCard renders
 * one row and reports taps back through lambdas, holding no state of its own.
 */
package com.galdedor.app.presentation.screens.projects

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galdedor.app.data.api.ProjectSummary
import com.galdedor.app.presentation.components.NativeTopBar
import com.galdedor.app.presentation.components.StatusPill
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.EmptyBlock

@Composable
fun ProjectsScreen(
    onNavigateBack: () -> Unit,
    onCreateProject: () -> Unit,
    onEditProject: (Int) -> Unit,
    viewModel: ProjectsViewModel = hiltViewModel()
) {
    // Every new state emitted by the view model recomposes the screen, so the filter and the
    // content choice below are recomputed from the latest items.
    val state by viewModel.state.collectAsState()
    // The query lives only in this composable through remember, not in the view model, so a
    // configuration change clears it.
    var query by remember { mutableStateOf("") }
    // A non-null value both opens the confirmation dialog and marks the matching card as busy,
    // turning off its actions until the dialog closes.
    var pendingDelete by remember { mutableStateOf<ProjectSummary?>(null) }
    // Filtering runs on the client over the items loaded so far, so projects on pages not yet
    // fetched never match. A blank query keeps everything, and null fields count as empty text.
    // For example, query "ab" matches a cliente of "ABC Ltda" because case is ignored.
    val filtered = state.items.filter { p ->
        query.isBlank() || listOf(p.projectName, p.cliente, p.codigo, p.segmento, p.projectLeader)
            .any { (it ?: "").contains(query, ignoreCase = true) }
    }

    Column(Modifier.fillMaxSize()) {
        NativeTopBar("Projetos", onNavigateBack, viewModel::refresh)
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Buscar projeto") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true
            )
            if (state.canEdit) Button(onClick = onCreateProject, modifier = Modifier.fillMaxWidth()) { Text("Criar novo projeto") }
            when {
                // The order of the branches matters: the full-screen loading and error blocks
                // appear only while nothing is loaded yet. Once items exist, a later error appears
                // as the banner inside the list instead of hiding the data.
                state.loading && state.items.isEmpty() -> LoadingBlock("Carregando projetos...")
                state.error != null && state.items.isEmpty() -> ErrorBlock(state.error ?: "") { viewModel.refresh() }
                // The empty message depends on the query, which tells "no projects at all" apart
                // from "no match for this search".
                filtered.isEmpty() -> EmptyBlock(if (query.isBlank()) "Nenhum projeto cadastrado." else "Nenhum projeto encontrado para esta busca.")
                else -> LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (state.error != null) item {
                        Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF1F1))) {
                            Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Text(state.error ?: "", modifier = Modifier.weight(1f), color = Color(0xFF9F1239)); Button(onClick = viewModel::refresh) { Text("Tentar novamente") } }
                        }
                    }
                    // Items are keyed by id. LazyColumn requires keys to be unique, so two loaded
                    // projects with the same id would fail here.
                    items(filtered, key = { it.id }) { project ->
                        ProjectCard(
                            project = project,
                            deleting = pendingDelete == project,
                            canEdit = state.canEdit,
                            canDelete = state.canDelete,
                            onEdit = { onEditProject(project.id) },
                            onDelete = { pendingDelete = project }
                        )
                    }
                    // "Load more" shows while pages remain. For example, page 2 of 3 shows it, and
                    // page 3 of 3 hides it. It is disabled during a fetch so repeated taps do not
                    // send overlapping requests. It also shows during a search, which lets more
                    // results be pulled in for filtering.
                    if (state.page < state.totalPages) item {
                        Button(onClick = viewModel::loadNextPage, enabled = !state.loadingMore, modifier = Modifier.fillMaxWidth()) { Text("Carregar mais") }
                    }
                }
            }
        }
    }
    // Confirming always closes the dialog; the row goes once the backend confirms the delete.
    pendingDelete?.let { project ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text("Excluir ${project.projectName ?: "projeto"}?") },
            text = { Text("Esta ação não pode ser desfeita.") },
            confirmButton = { TextButton(onClick = { viewModel.delete(project); pendingDelete = null }) { Text("Excluir") } },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text("Cancelar") } }
        )
    }
}

@Composable
private fun ProjectCard(
    project: ProjectSummary,
    deleting: Boolean,
    canEdit: Boolean,
    canDelete: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(enabled = !deleting && canEdit, onClick = onEdit),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(9.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) {
                    // A null or blank name falls back to the id, for example "Projeto #17", so
                    // every card has a title.
                    Text((project.projectName ?: "").ifBlank { "Projeto #${project.id}" }, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    Text((project.cliente ?: "").ifBlank { "Cliente não informado" }, color = Color.Gray)
                }
                // The action row is left out entirely when neither permission is granted, which
                // keeps the title column at full width.
                if (canEdit || canDelete) Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    if (canEdit) IconButton(onClick = onEdit, enabled = !deleting) { Icon(Icons.Default.Edit, null, tint = Color(0xFF2563EB)) }
                    if (canDelete) IconButton(onClick = onDelete, enabled = !deleting) { Icon(Icons.Default.Delete, null, tint = Color.Red) }
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Missing status and segment are passed as empty strings rather than hiding their
                // row.
                StatusPill(project.status ?: "")
                Text(project.segmento ?: "", color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            }
            if (!project.projectLeader.isNullOrBlank()) Text("Líder: ${project.projectLeader}")
            if (!project.anviNumber.isNullOrBlank()) Text("ANVI vinculada: ${project.anviNumber}")
            Text("Progresso das etapas: ${project.progressPercent}%", style = MaterialTheme.typography.bodySmall)
            // The indicator takes a fraction from 0 to 1, so the percentage is divided by 100f.
            // For example, 45 becomes 0.45.
            LinearProgressIndicator(progress = project.progressPercent / 100f, modifier = Modifier.fillMaxWidth(), color = Color(0xFF1D7A4A), trackColor = Color(0xFFE0E0E0))
        }
    }
}
