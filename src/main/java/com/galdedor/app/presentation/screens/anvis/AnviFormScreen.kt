/*
 * Renders the form for creating or editing an ANVI record, and turns the same form state into a
 * progress summary and a JSON payload for saving. The screen collects AnviFormUiState from the
 * view model and sends every edit back through the matching update callback. It calls onSaved once
 * the state reports a finished save. buildAnviGuidance scores eight checks over the state to feed
 * the guidance card. buildAnviPayload copies a source JSON object and overwrites its fields from
 * the state, creating nested objects when they are missing, while small JsonObject extensions read
 * text and booleans by key or nested path.
 */
package com.galdedor.app.presentation.screens.anvis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.galdedor.app.presentation.components.ErrorBlock
import com.galdedor.app.presentation.components.GuidanceSummary
import com.galdedor.app.presentation.components.LoadingBlock
import com.galdedor.app.presentation.components.ModuleGuidanceCard
import com.galdedor.app.presentation.components.NativeDateField
import com.galdedor.app.presentation.components.NativeTopBar

@Composable
fun AnviFormScreen(
    onNavigateBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: AnviFormViewModel = hiltViewModel()
) {
    // Each new state emitted by the view model recomposes the whole screen, so the title, guidance
    // card, fields and buttons always reflect one consistent snapshot.
    val state by viewModel.state.collectAsState()

    // Keyed on the saved flag, so the effect restarts only when that flag changes, not on every
    // recomposition. onSaved fires once when the flag becomes true and is not repeated while it
    // stays true.
    LaunchedEffect(state.saved) {
        if (state.saved) {
            onSaved()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        NativeTopBar(
            title = if (state.editing) "Editar ANVI" else "Nova ANVI",
            onBack = onNavigateBack
        )

        // While loading, only the loading block is shown. Otherwise an error is drawn above the
        // form instead of replacing it, so the fields stay visible and editable next to the retry
        // action.
        when {
            state.loading -> LoadingBlock("Carregando ANVI...")
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                state.error?.let { ErrorBlock(it, viewModel::retry) }

                // The guidance is rebuilt from the current state on every recomposition, so its
                // counts and hints follow each keystroke without any stored copy.
                ModuleGuidanceCard(
                    "Assistente da ANVI",
                    buildAnviGuidance(state),
                    listOf(
                        "Comece pelos dados gerais e depois confira custos, preço e validações.",
                        "O preço sugerido deve cobrir o custo unitário e a margem pretendida."
                    )
                )
                // The number can't be changed while editing, but the revision stays editable.
                FormField("Número da ANVI *", state.numero, viewModel::updateNumero, enabled = !state.editing)
                FormField("Revisão *", state.revisao, viewModel::updateRevisao)
                FormField("Cliente", state.cliente, viewModel::updateCliente)
                FormField("Projeto", state.projeto, viewModel::updateProjeto)
                FormField("Produto", state.produto, viewModel::updateProduto)
                // No filtering happens here. The guidance only accepts text that parses as an Int
                // above zero, so "1.5", "10 " or "abc" still count as missing volume.
                OutlinedTextField(
                    value = state.volumeMensal,
                    onValueChange = viewModel::updateVolume,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Volume mensal *") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                NativeDateField("Data da ANVI", state.dataAnvi, viewModel::updateData)
                FormField("Status", state.status, viewModel::updateStatus)

                Text("Resumo financeiro", style = MaterialTheme.typography.titleMedium)
                // These values stay as raw strings in the state and are parsed only when the
                // guidance or payload is built, accepting either comma or dot as the separator.
                DecimalField(
                    "Margem desejada (%)",
                    state.margemLucroMarkup,
                    viewModel::updateMarkup,
                    "Percentual usado para avaliar o preço de venda."
                )
                DecimalField(
                    "Custo unitário (R$)",
                    state.custoUnitario,
                    viewModel::updateCustoUnitario,
                    "Custo total para produzir uma unidade."
                )
                DecimalField(
                    "Custo total mensal (R$)",
                    state.custoTotalMensal,
                    viewModel::updateCustoTotal,
                    "Custo previsto para todo o volume mensal."
                )
                DecimalField(
                    "Preço sugerido (R$)",
                    state.precoSugerido,
                    viewModel::updatePreco,
                    "Preço unitário proposto ao cliente."
                )
                DecimalField(
                    "Receita mensal (R$)",
                    state.receitaMensal,
                    viewModel::updateReceita,
                    "Receita estimada para o volume informado."
                )
                DecimalField(
                    "Lucro líquido mensal (R$)",
                    state.lucroLiquidoMensal,
                    viewModel::updateLucro,
                    "Resultado mensal depois dos custos considerados."
                )
                DecimalField(
                    "Investimento total (R$)",
                    state.investimentoTotal,
                    viewModel::updateInvestimento,
                    "Investimentos necessários para iniciar o projeto."
                )

                Text("Validações", style = MaterialTheme.typography.titleMedium)
                CheckRow("PPAP aplicável/concluído", state.ppap, viewModel::updatePpap)
                CheckRow("Viabilidade técnica", state.viabilidadeTecnica, viewModel::updateTecnica)
                CheckRow("Viabilidade econômica", state.viabilidadeEconomica, viewModel::updateEconomica)
                CheckRow("Viabilidade comercial", state.viabilidadeComercial, viewModel::updateComercial)
                CheckRow("Viabilidade fiscal", state.viabilidadeFiscal, viewModel::updateFiscal)

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(
                        onClick = onNavigateBack,
                        enabled = !state.saving,
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Cancelar")
                    }
                    // Both buttons are disabled while saving, which blocks a second save and
                    // navigation away until the current save ends.
                    Button(
                        onClick = viewModel::save,
                        enabled = !state.saving,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The spinner replaces the label rather than sitting beside it, so the
                        // button keeps its place in the row.
                        if (state.saving) {
                            CircularProgressIndicator()
                        } else {
                            Text("Salvar")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun FormField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        singleLine = true
    )
}

/**
 * The decimal keyboard is only a hint to the input method; pasted or hardware-keyboard text
 * reaches onValueChange unfiltered, so any cleanup is up to the callback.
 */
@Composable
private fun DecimalField(label: String, value: String, onValueChange: (String) -> Unit, help: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        supportingText = { Text(help) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    )
}

// Each check covers one section of the form; failed checks become pending hints.
fun buildAnviGuidance(state: AnviFormUiState): GuidanceSummary {
    // Eight checks in a fixed order; the pending list below reads them by index, so adding,
    // removing or reordering a check means updating both lists together.
    val status = listOf(
        state.numero.isNotBlank() && state.revisao.isNotBlank(),
        state.cliente.isNotBlank(),
        state.projeto.isNotBlank() && state.produto.isNotBlank(),
        state.volumeMensal.toIntOrNull()?.let { it > 0 } == true,
        state.dataAnvi.isNotBlank(),
        state.custoUnitario.decimalValue() > 0.0 && state.precoSugerido.decimalValue() > 0.0,
        state.custoTotalMensal.decimalValue() > 0.0 && state.receitaMensal.decimalValue() > 0.0,
        state.ppap || state.viabilidadeTecnica || state.viabilidadeEconomica ||
            state.viabilidadeComercial || state.viabilidadeFiscal
    )
    // Each failed check adds its matching hint. For example, with only the client blank, the list
    // holds just "Identifique o cliente.".
    val pending = buildList {
        if (!status[0]) add("Informe o número e a revisão da ANVI.")
        if (!status[1]) add("Identifique o cliente.")
        if (!status[2]) add("Complete projeto e produto.")
        if (!status[3]) add("Informe um volume mensal maior que zero.")
        if (!status[4]) add("Selecione a data da ANVI.")
        if (!status[5]) add("Complete custo unitário e preço sugerido.")
        if (!status[6]) add("Complete os totais mensais de custo e receita.")
        if (!status[7]) add("Revise as validações de viabilidade aplicáveis.")
    }
    // Warnings fire only when both compared values are positive; missing values are already
    // reported as pending. With cost 10 and price 8 the price warning appears, but with price 0 it
    // does not.
    val warnings = buildList {
        val custo = state.custoUnitario.decimalValue()
        val preco = state.precoSugerido.decimalValue()
        if (custo > 0.0 && preco > 0.0 && preco < custo) add("o preço sugerido está abaixo do custo unitário.")
        val custoMensal = state.custoTotalMensal.decimalValue()
        val receita = state.receitaMensal.decimalValue()
        if (custoMensal > 0.0 && receita > 0.0 && receita < custoMensal) {
            add("a receita mensal está abaixo do custo mensal.")
        }
    }
    // Passes the number of passed checks and the total of eight. A form complete except for the
    // client yields 7 of 8.
    return GuidanceSummary(
        status.count { it },
        status.size,
        pending,
        warnings
    )
}

@Composable
private fun CheckRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        // The top padding lines the label up with the checkbox's touch area, because the row
        // aligns its children to the top.
        Text(label, modifier = Modifier.padding(top = 12.dp))
    }
}

/**
 * Returns the first key whose value is a JSON primitive, so objects, arrays and nulls are skipped.
 * For example, text("a", "b") falls back to "b" when "a" is missing. Yields an empty string when
 * no key matches.
 */
internal fun JsonObject.text(vararg keys: String): String {
    keys.forEach { key ->
        val value = get(key)
        if (value != null && value.isJsonPrimitive && !value.isJsonNull) return value.asString
    }
    return ""
}

/**
 * Walks the path one object at a time. A missing key or a non-object step returns an empty string,
 * as does a final value that is an object, array or null.
 */
internal fun JsonObject.nestedText(vararg path: String): String {
    var current: JsonElement = this
    path.forEach { key ->
        current = (current as? JsonObject)?.get(key) ?: return ""
    }
    return if (current.isJsonPrimitive) current.asString else ""
}

/**
 * Only "true" in any letter case, or "1", counts as true. "false", "yes", numbers like 2, and
 * missing paths all give false.
 */
internal fun JsonObject.nestedBoolean(vararg path: String): Boolean {
    val value = nestedText(*path)
    return value.equals("true", ignoreCase = true) || value == "1"
}

/**
 * Works on a deep copy, so the source object is not changed. Keys the form does not manage are
 * carried over, while every managed key is overwritten with the current state.
 */
fun buildAnviPayload(source: JsonObject?, state: AnviFormUiState): JsonObject {
    val payload = source?.deepCopy() ?: JsonObject()
    // An existing id is kept; only a blank id is derived from number and revision.
    payload.addProperty("id", state.id.ifBlank { buildAnviId(state.numero, state.revisao) })
    payload.addProperty("numero", state.numero.trim())
    payload.addProperty("revisao", state.revisao.trim())
    payload.addProperty("cliente", state.cliente.trim())
    payload.addProperty("projeto", state.projeto.trim())
    payload.addProperty("produto", state.produto.trim())
    payload.addProperty("volumeMensal", state.volumeMensal.toIntOrNull() ?: 0)
    payload.addProperty("dataANVI", state.dataAnvi.trim())
    // A blank status is saved as "em-andamento".
    payload.addProperty("status", state.status.trim().ifBlank { "em-andamento" })

    // objectAt reuses an existing configuration object, so any other keys already inside it
    // survive the save.
    payload.objectAt("configuracoes").addProperty(
        "margemLucroMarkup",
        state.margemLucroMarkup.decimalValue()
    )
    val financeiro = payload.objectAt("financeiro")
    // The schema version and currency are written as constants on every save, replacing whatever
    // the source held.
    financeiro.addProperty("schema_version", 1)
    financeiro.addProperty("moeda", "BRL")
    financeiro.addProperty("volume_mensal", state.volumeMensal.toDoubleOrNull() ?: 0.0)
    financeiro.objectAt("custos").apply {
        addProperty("custo_unitario", state.custoUnitario.decimalValue())
        addProperty("custo_total_mensal", state.custoTotalMensal.decimalValue())
    }
    financeiro.objectAt("receitas").apply {
        addProperty("preco_sugerido", state.precoSugerido.decimalValue())
        addProperty("receita_mensal", state.receitaMensal.decimalValue())
        addProperty("lucro_liquido_mensal", state.lucroLiquidoMensal.decimalValue())
    }
    financeiro.objectAt("investimentos").apply {
        addProperty("investimento_total", state.investimentoTotal.decimalValue())
    }
    payload.objectAt("checkboxes").apply {
        addProperty("ppap", state.ppap)
        addProperty("viabilidadeTecnica", state.viabilidadeTecnica)
        addProperty("viabilidadeEconomica", state.viabilidadeEconomica)
        addProperty("viabilidadeComercial", state.viabilidadeComercial)
        addProperty("viabilidadeFiscal", state.viabilidadeFiscal)
    }
    return payload
}

/**
 * Trims both parts, joins them with an underscore, turns every character outside letters, digits,
 * underscore and hyphen into a hyphen, and keeps 50 characters. For example, " A 12 " and "r/1"
 * become "A-12_r-1". Different inputs such as "A/1" and "A.1" can map to the same id.
 */
fun buildAnviId(numero: String, revisao: String): String =
    "${numero.trim()}_${revisao.trim()}".replace(Regex("[^A-Za-z0-9_-]"), "-").take(50)

// Returns the child object under key, creating and attaching an empty one when missing.
private fun JsonObject.objectAt(key: String): JsonObject {
    val existing = get(key)
    // A key holding a non-object value, such as a string or null, is replaced by the new empty
    // object when add is called.
    if (existing != null && existing.isJsonObject) return existing.asJsonObject
    val created = JsonObject()
    add(key, created)
    return created
}

// Keeps only digits and decimal separators.
internal fun String.decimalInput(): String = filter { it.isDigit() || it == ',' || it == '.' }

/**
 * Turns commas into dots before parsing, so "1,5" gives 1.5. "1.234,56" becomes "1.234.56", which
 * fails to parse and gives 0.0, as does blank text. A leading minus still parses as a negative
 * number.
 */
private fun String.decimalValue(): Double = replace(',', '.').toDoubleOrNull() ?: 0.0
