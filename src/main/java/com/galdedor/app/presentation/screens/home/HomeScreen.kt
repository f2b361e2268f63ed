/*
 * Shows the home screen. It greets the user by the name passed in, shows the two counters that
 * HomeScreenViewModel loads, and lists four module cards that call the navigation callbacks. The
 * name comes from the caller, while the level and the counters come from the view model. The whole
 * column scrolls, so the cards stay reachable on short screens.
 */
package com.galdedor.app.presentation.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galdedor.app.presentation.components.ErrorBlock

/**
 * The default view model is obtained through hiltViewModel, so it belongs to this navigation entry
 * and loads the stats once when it is created.
 */
@Composable
fun HomeScreen(
    displayName: String,
    onLogout: () -> Unit,
    onNavigateToAnvis: () -> Unit,
    onNavigateToProjetos: () -> Unit,
    onNavigateToFaturamento: () -> Unit,
    onNavigateToViabilidade: () -> Unit,
    viewModel: HomeScreenViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()

    // verticalScroll comes before padding, so the padding is inside the scrolled content.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Olá, $displayName", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                // The level line is hidden when no level was saved, since userLevel is then empty.
                if (viewModel.userLevel.isNotBlank()) Text("Nível: ${viewModel.userLevel}", color = Color.Gray)
            }
            TextButton(onClick = onLogout) { Text("Sair") }
        }

        // Retry calls loadStats, which clears this message and shows "…" in both cards until the
        // reply arrives.
        if (state.errorMessage.isNotEmpty()) ErrorBlock(state.errorMessage, viewModel::loadStats)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // After a failed load the counts keep their last values, which are 0 before any
            // success, because the error path changes only isLoading and errorMessage.
            StatCard("ANVIs cadastradas", if (state.isLoading) "…" else state.anvisCount.toString(), Modifier.weight(1f))
            StatCard("Projetos cadastrados", if (state.isLoading) "…" else state.projetosCount.toString(), Modifier.weight(1f))
        }

        Text("Módulos", style = MaterialTheme.typography.titleMedium)
        // Each card's whole surface calls its callback.
        ModuleCard("ANVIs", "Análises de viabilidade por cliente e produto", onNavigateToAnvis)
        ModuleCard("Projetos", "Etapas, recursos e checklist APQP", onNavigateToProjetos)
        ModuleCard("Faturamento", "Assinatura, plano e faturas", onNavigateToFaturamento)
        ModuleCard("Viabilidade", "Indicadores financeiros de cada ANVI", onNavigateToViabilidade)
    }
}

/**
 * The value is drawn large above its label.
 */
@Composable
private fun StatCard(label: String, value: String, modifier: Modifier) {
    Card(modifier, colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9))) {
        Column(Modifier.padding(16.dp)) {
            Text(value, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
            Text(label, color = Color.DarkGray)
        }
    }
}

@Composable
private fun ModuleCard(title: String, description: String, onClick: () -> Unit) {
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(description, color = Color.Gray)
        }
    }
}
