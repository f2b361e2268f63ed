/*
 * Shows a searchable list of ANVI summaries from AnviListViewModel state and passes user actions
 * out through callbacks. The screen reads items, loading, error, paging and permission flags from
 * state. It calls refresh, loadNextPage and delete on the view model, while opening, creating and
 * editing go to the navigation lambdas passed in. Search text and the item awaiting delete
 * confirmation live only in local Compose state, so the search filters only items already loaded.
 */
package com.galdedor.app.presentation.screens.anvis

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
import com.galdedor.app.data.api.AnviSummary
import com.galdedor.app.presentation.components.EmptyBlock
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.NativeTopBar
import com.galdedor.app.presentation.components.StatusPill

/**
 * The view model comes from Hilt unless a caller passes one, and only item ids leave through
 * onOpenAnvi and onEditAnvi.
 */
@Composable
fun AnviListScreen(onNavigateBack: () -> Unit, onOpenAnvi: (String) -> Unit, onCreateAnvi: () -> Unit, onEditAnvi: (String) -> Unit, viewModel: AnviListViewModel = hiltViewModel()) {
    // Collecting state as Compose state makes each view-model emission recompose the screen and
    // rerun the filter below.
    val state by viewModel.state.collectAsState()
    var query by remember { mutableStateOf("") }
    // Holds the summary whose delete dialog is open, and null means no dialog. Tapping the trash
    // icon only sets this value; delete on the view model runs from the dialog's confirm button.
    var pendingDelete by remember { mutableStateOf<AnviSummary?>(null) }
    // Case-insensitive substring match over numero, cliente, projeto and produto, with null fields
    // read as empty text. A blank query, including one made only of spaces, keeps every item. For
    // example, the query "lab" keeps an item whose cliente is "LABOR" even when its projeto is
    // null.
    val filtered = state.items.filter { item -> query.isBlank() || listOf(item.numero,item.cliente,item.projeto,item.produto).any { (it ?: "").contains(query, true) } }
    // The top bar's third argument calls refresh, the same call the error blocks use for retry.
    Column(modifier = Modifier.fillMaxSize()) { NativeTopBar("ANVIs", onNavigateBack, { viewModel.refresh() })
        // Order in the when below matters: the loading and full-screen error blocks show only
        // while no items are loaded. Once items exist, an error becomes the first list row and the
        // loaded items stay visible. Rows are keyed by id (numero_revisao), so the revisions of one
        // numero are separate rows. "Carregar mais" appears while page < totalPages.
        Column(modifier=Modifier.fillMaxSize().padding(16.dp), verticalArrangement=Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(value=query,onValueChange={query=it},modifier=Modifier.fillMaxWidth(),label={Text("Buscar ANVI")},leadingIcon={Icon(Icons.Default.Search,null)},singleLine=true)
            // canEdit gates creating here and the edit button on each card; canDelete the delete button.
            if(state.canEdit) Button(onClick=onCreateAnvi,modifier=Modifier.fillMaxWidth()){ Text("Criar nova ANVI") }
            when{ state.loading && state.items.isEmpty()->LoadingBlock("Carregando ANVIs..."); state.error!=null&&state.items.isEmpty()->ErrorBlock(state.error ?: ""){viewModel.refresh()}; filtered.isEmpty()->EmptyBlock(if(query.isBlank()) "Nenhuma ANVI cadastrada." else "Nenhuma ANVI encontrada para esta busca."); else->LazyColumn(modifier=Modifier.weight(1f),verticalArrangement=Arrangement.spacedBy(10.dp)){ if(state.error!=null)item{ErrorBlock(state.error ?: ""){viewModel.refresh()}}; items(filtered,key={it.id}){item->AnviCard(item=item,deleting=false,canEdit=state.canEdit,canDelete=state.canDelete,onOpen={onOpenAnvi(item.id)},onEdit={onEditAnvi(item.id)},onDelete={pendingDelete=item})}; if(state.page<state.totalPages)item{Button(onClick={viewModel.loadNextPage()}){Text("Carregar mais")}}} } } }
    // The dialog is drawn outside the Column so it overlays the list. Confirm calls delete and
    // then clears pendingDelete. Dismissing the dialog or pressing Cancelar clears it without
    // deleting.
    pendingDelete?.let{item->AlertDialog(onDismissRequest={pendingDelete=null},confirmButton={TextButton({viewModel.delete(item);pendingDelete=null}){Text("Excluir",color=MaterialTheme.colorScheme.error)}},dismissButton={TextButton({pendingDelete=null}){Text("Cancelar")}},title={Text("Excluir ANVI ${item.numero}?")},text={Text("Esta ação não pode ser desfeita.")})}
}
/**
 * Draws one summary, and deleting disables both the card click and the icon buttons. A blank or
 * null cliente shows a placeholder, and the projeto and produto lines appear only when non-blank.
 * The date falls back from dataAtualizacao to dataAnvi and then to empty text. The action row is
 * left out when neither permission is granted.
 */
@Composable private fun AnviCard(item: AnviSummary, deleting: Boolean, canEdit: Boolean, canDelete: Boolean, onOpen:()->Unit,onEdit:()->Unit,onDelete:()->Unit){Card(modifier=Modifier.fillMaxWidth().clickable(enabled=!deleting,onClick=onOpen),shape=RoundedCornerShape(12.dp),colors=CardDefaults.cardColors(containerColor=Color.White),elevation=CardDefaults.cardElevation(defaultElevation=2.dp)){Column(modifier=Modifier.padding(16.dp),verticalArrangement=Arrangement.spacedBy(8.dp)){Row(modifier=Modifier.fillMaxWidth(),horizontalArrangement=Arrangement.SpaceBetween,verticalAlignment=Alignment.Top){Column(modifier=Modifier.weight(1f)){Text("ANVI ${item.numero} · Rev. ${item.revisao}",fontWeight=FontWeight.Bold,style=MaterialTheme.typography.titleMedium);Text((item.cliente ?: "").ifBlank{"Cliente não informado"},color=Color.Gray)}; if(canEdit||canDelete)Row{ if(canEdit)IconButton(onEdit,enabled=!deleting){Icon(Icons.Default.Edit,null,tint=Color(0xFF2563EB))}; if(canDelete)IconButton(onDelete,enabled=!deleting){Icon(Icons.Default.Delete,null,tint=Color.Red)}}}; if(!item.projeto.isNullOrBlank())Text("Projeto: ${item.projeto}"); if(!item.produto.isNullOrBlank())Text("Produto: ${item.produto}"); Row(modifier=Modifier.fillMaxWidth(),horizontalArrangement=Arrangement.SpaceBetween,verticalAlignment=Alignment.Top){StatusPill(item.status ?: ""); Text(item.dataAtualizacao ?: item.dataAnvi ?: "",color=Color.Gray,style=MaterialTheme.typography.bodySmall)}}}}
