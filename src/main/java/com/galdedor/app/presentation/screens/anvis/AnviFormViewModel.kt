/*
 * Holds the state of a form that creates or edits an ANVI record and sends it to the remote API.
 * When the saved-state argument "anviId" is present and not blank, the form starts in editing mode
 * and loads that record at construction, copying its top-level, nested and checkbox values into
 * the UI state. Otherwise it starts empty, dated today. Every field setter writes into one shared
 * state flow through a helper that also clears the error. The save path checks required fields,
 * builds a payload from the kept server JSON and the current form, and posts it, keeping the
 * payload as the new source when the call succeeds.
 */
package com.galdedor.app.presentation.screens.anvis

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.data.api.friendlyConnectionError
import com.galdedor.app.data.api.friendlyError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AnviFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * A blank argument counts as no argument, so the form opens in create mode.
     */
    private val anviId: String? = savedStateHandle.get<String>("anviId")?.takeIf { it.isNotBlank() }
    /**
     * Last JSON known to match the server. It is set after a successful load and replaced by the
     * sent payload after a successful save. It stays null in create mode and after a failed load,
     * which is what retry checks.
     */
    private var source: JsonObject? = null
    /**
     * The default date uses the device's current day as year-month-day. Locale.US keeps the digits
     * Western whatever the device language. A loaded record overwrites this value.
     */
    private val _state = MutableStateFlow(
        AnviFormUiState(
            editing = anviId != null,
            dataAnvi = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        )
    )
    val state: StateFlow<AnviFormUiState> = _state.asStateFlow()

    init {
        // Loading starts from the constructor, so the screen sees loading = true before any user
        // input.
        if (anviId != null) load(anviId)
    }

    private fun load(id: String) {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            try {
                val response = RetrofitClient.apiService.getAnvi(id)
                val item = response.body()
                if (response.isSuccessful && item != null) {
                    // A deep copy keeps the stored source from sharing JSON nodes with the
                    // response object.
                    source = item.deepCopy()
                    _state.update {
                        // Where two key names are passed, both spellings are given to the lookup.
                        // A blank volume, status or markup falls back to "1000", "em-andamento" or
                        // "20", so an older record still shows usable defaults.
                        it.copy(
                            loading = false,
                            id = item.text("id"),
                            numero = item.text("numero"),
                            revisao = item.text("revisao"),
                            cliente = item.text("cliente"),
                            projeto = item.text("projeto"),
                            produto = item.text("produto"),
                            volumeMensal = item.text("volumeMensal", "volume_mensal").ifBlank { "1000" },
                            dataAnvi = item.text("dataANVI", "data_anvi"),
                            status = item.text("status").ifBlank { "em-andamento" },
                            margemLucroMarkup = item.nestedText("configuracoes", "margemLucroMarkup").ifBlank { "20" },
                            custoUnitario = item.nestedText("financeiro", "custos", "custo_unitario"),
                            custoTotalMensal = item.nestedText("financeiro", "custos", "custo_total_mensal"),
                            precoSugerido = item.nestedText("financeiro", "receitas", "preco_sugerido"),
                            receitaMensal = item.nestedText("financeiro", "receitas", "receita_mensal"),
                            lucroLiquidoMensal = item.nestedText("financeiro", "receitas", "lucro_liquido_mensal"),
                            investimentoTotal = item.nestedText("financeiro", "investimentos", "investimento_total"),
                            ppap = item.nestedBoolean("checkboxes", "ppap"),
                            viabilidadeTecnica = item.nestedBoolean("checkboxes", "viabilidadeTecnica"),
                            viabilidadeEconomica = item.nestedBoolean("checkboxes", "viabilidadeEconomica"),
                            viabilidadeComercial = item.nestedBoolean("checkboxes", "viabilidadeComercial"),
                            viabilidadeFiscal = item.nestedBoolean("checkboxes", "viabilidadeFiscal")
                        )
                    }
                } else {
                    // A failed response or an empty body leaves source null, so retry will try the
                    // load again instead of saving.
                    _state.update { it.copy(loading = false, error = response.friendlyError("Não foi possível carregar a ANVI.")) }
                }
            } catch (e: Exception) {
                // Connection and parsing failures land here and end the loading state in the same
                // way.
                _state.update { it.copy(loading = false, error = e.friendlyConnectionError("carregar a ANVI")) }
            }
        }
    }

    fun updateNumero(value: String) = change { it.copy(numero = value) }
    fun updateRevisao(value: String) = change { it.copy(revisao = value) }
    fun updateCliente(value: String) = change { it.copy(cliente = value) }
    fun updateProjeto(value: String) = change { it.copy(projeto = value) }
    fun updateProduto(value: String) = change { it.copy(produto = value) }
    fun updateVolume(value: String) = change { it.copy(volumeMensal = value) }
    fun updateData(value: String) = change { it.copy(dataAnvi = value) }
    fun updateStatus(value: String) = change { it.copy(status = value) }
    fun updateMarkup(value: String) = change { it.copy(margemLucroMarkup = value) }
    fun updateCustoUnitario(value: String) = change { it.copy(custoUnitario = value) }
    fun updateCustoTotal(value: String) = change { it.copy(custoTotalMensal = value) }
    fun updatePreco(value: String) = change { it.copy(precoSugerido = value) }
    fun updateReceita(value: String) = change { it.copy(receitaMensal = value) }
    fun updateLucro(value: String) = change { it.copy(lucroLiquidoMensal = value) }
    fun updateInvestimento(value: String) = change { it.copy(investimentoTotal = value) }
    fun updatePpap(value: Boolean) = change { it.copy(ppap = value) }
    fun updateTecnica(value: Boolean) = change { it.copy(viabilidadeTecnica = value) }
    fun updateEconomica(value: Boolean) = change { it.copy(viabilidadeEconomica = value) }
    fun updateComercial(value: Boolean) = change { it.copy(viabilidadeComercial = value) }
    fun updateFiscal(value: Boolean) = change { it.copy(viabilidadeFiscal = value) }

    // Any edit clears the current error message.
    private fun change(transform: (AnviFormUiState) -> AnviFormUiState) {
        // The error is cleared after the transform, so no setter can leave a stale message on
        // screen.
        _state.update { transform(it).copy(error = null) }
    }

    fun retry() {
        // Example: in editing mode after a failed load (source null), retry reloads the record. In
        // create mode, or once a load has succeeded, it repeats the save.
        if (_state.value.editing && source == null && anviId != null) load(anviId) else save()
    }
    fun save() {
        val current = _state.value
        // Validation runs before any coroutine starts, so a rejected form never sets saving. A
        // number made only of spaces fails here.
        if (current.numero.isBlank() || current.revisao.isBlank()) {
            _state.update { it.copy(error = "Número da ANVI e revisão são obrigatórios.") }
            return
        }
        // The volume must parse as a positive Int. "0", "abc" and "1.5" are rejected, and "1000"
        // passes.
        if ((current.volumeMensal.toIntOrNull() ?: 0) <= 0 || current.dataAnvi.isBlank()) {
            _state.update { it.copy(error = "Informe uma data válida e um volume mensal maior que zero.") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(saving = true, error = null) }
            // The payload is built from the snapshot taken before launch, so edits typed while the
            // request runs are not sent.
            val payload = buildAnviPayload(source, current)
            // The payload's id is written back to state on success, so the form shows the id that
            // was sent.
            val id = payload.get("id").asString
            try {
                val response = RetrofitClient.apiService.saveAnvi(payload)
                val body = response.body()
                // Success requires both an HTTP success status and success == true in the body.
                if (response.isSuccessful && body?.success == true) {
                    // Storing the sent payload means the next save builds on what the server just
                    // accepted.
                    source = payload
                    _state.update { it.copy(saving = false, id = id, saved = true) }
                } else {
                    // The server's message comes first, then its error field, then a generic text
                    // derived from the response.
                    val message = body?.message ?: body?.error
                        ?: response.friendlyError("Não foi possível salvar a ANVI.")
                    _state.update { it.copy(saving = false, error = message) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(saving = false, error = e.friendlyConnectionError("salvar a ANVI")) }
            }
        }
    }
}
