/*
 * Tests the ANVI form at two levels. The screen tests sign in, open the ANVIs module and drive the
 * form through its visible labels against the backend rule. The rule tests call buildAnviGuidance
 * and buildAnviPayload directly with hand-built form states.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.presentation.screens.anvis.AnviFormUiState
import com.galdedor.app.presentation.screens.anvis.buildAnviGuidance
import com.galdedor.app.presentation.screens.anvis.buildAnviPayload
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class AnviFormTest : AppTest() {
    /**
     * The field is cleared before typing so the text replaces its current value instead of being
     * appended to it. Scrolling first reaches fields that lie below the fold.
     */
    private fun type(label: String, text: String) {
        compose.onNodeWithText(label).performScrollTo().performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    private fun save() = compose.onNodeWithText("Salvar").performScrollTo().performClick()

    @Test
    fun createsANewRevisionThatTheListShowsBesideTheFirst() {
        login()
        openModule("ANVIs")
        compose.onNodeWithText("Criar nova ANVI").performClick()
        // A fresh form already shows two of the eight steps as done before anything is typed.
        waitForText("2/8 etapas concluídas")
        save()
        // Saving without a number and revision must be refused with the required-fields message.
        waitForText("Número da ANVI e revisão são obrigatórios.")
        type("Número da ANVI *", "1001")
        type("Revisão *", "B")
        type("Cliente", "Metalúrgica Nova")
        // After these three fields the counter must read 4/8, and scrolling to it asserts that it
        // exists.
        compose.onNode(hasText("4/8 etapas concluídas")).performScrollTo()
        save()
        waitForText("ANVI 1001 · Rev. B")
        compose.onNodeWithText("Metalúrgica Nova").assertExists()
        // Revision A of the same number must still be listed, which shows that saving B added a
        // new row rather than replacing A.
        compose.onNodeWithText("ANVI 1001 · Rev. A").assertExists()
    }

    @Test
    fun editsAnExistingAnviLoadedByItsId() {
        login()
        openModule("ANVIs")
        waitForText("ANVI 1001 · Rev. A")
        compose.onNodeWithText("ANVI 1001 · Rev. A").performClick()
        waitForText("Editar ANVI")
        waitForText("Vidros Norte S.A.")
        // While editing, the ANVI number field is disabled.
        compose.onNodeWithText("Número da ANVI *").assertIsNotEnabled()
        type("Cliente", "Vidros Norte Ltda.")
        save()
        waitForText("Criar nova ANVI")
        waitForText("Vidros Norte Ltda.")
        // Reopening the same ANVI shows that the edited client was saved and reloaded by id, not
        // only shown in the list.
        compose.onNodeWithText("ANVI 1001 · Rev. A").performClick()
        waitForText("Editar ANVI")
        waitForText("Vidros Norte Ltda.")
    }
}

class AnviFormRulesTest {
    @Test
    fun guidanceCountsPendingStepsAndWarnsOnLossMakingPrices() {
        // With volumeMensal and dataAnvi blanked, nothing counts as complete: 0 steps done and 8
        // pending.
        val empty = buildAnviGuidance(AnviFormUiState(volumeMensal = "", dataAnvi = ""))
        assertEquals(0, empty.completed)
        assertEquals(8, empty.pending.size)
        // Price 9,5 is below the unit cost of 10, and revenue 900 is below the monthly cost of
        // 1000. Each must raise one warning, in that order, which also shows that comma decimals
        // are parsed.
        val losing = buildAnviGuidance(
            AnviFormUiState(
                numero = "1", revisao = "A", cliente = "C", projeto = "P", produto = "X", dataAnvi = "2026-01-01",
                custoUnitario = "10", precoSugerido = "9,5", custoTotalMensal = "1000", receitaMensal = "900", ppap = true
            )
        )
        assertEquals(8, losing.completed)
        assertEquals(
            listOf("o preço sugerido está abaixo do custo unitário.", "a receita mensal está abaixo do custo mensal."),
            losing.warnings
        )
    }

    @Test
    fun payloadKeepsOrDerivesTheIdParsesNumbersAndKeepsNestedObjects() {
        val source = JsonParser.parseString(
            """{"id":"77_A","anexos":[1,2],"financeiro":{"custos":{"frete":5},"moeda":"USD"}}"""
        ).asJsonObject
        val state = AnviFormUiState(id = "77_A", numero = "77", revisao = "B", volumeMensal = "1.5", custoUnitario = "12,5", viabilidadeFiscal = true)
        val payload = buildAnviPayload(source, state)
        assertEquals("77_A", payload.get("id").asString)
        // The text "1.5" must end up as 0 in volumeMensal, while "12,5" becomes 12.5 under
        // financeiro.custos.
        assertEquals(0, payload.get("volumeMensal").asInt)
        val financeiro = payload.getAsJsonObject("financeiro")
        assertEquals(12.5, financeiro.getAsJsonObject("custos").get("custo_unitario").asDouble, 0.0)
        assertEquals(5, financeiro.getAsJsonObject("custos").get("frete").asInt)
        // Fields the form does not edit, such as anexos and the existing frete cost, must carry
        // over from the source unchanged.
        assertEquals("[1,2]", payload.get("anexos").toString())
        assertEquals(true, payload.getAsJsonObject("checkboxes").get("viabilidadeFiscal").asBoolean)
        // The source object itself must stay unchanged, so the new custo_unitario appears only in
        // the payload.
        assertEquals(null, source.getAsJsonObject("financeiro").getAsJsonObject("custos").get("custo_unitario"))
        // Without a source, the id is built from the trimmed number with its slash turned into a
        // dash, then an underscore and the revision. So " 10/01 " with "B" gives "10-01_B".
        assertEquals("10-01_B", buildAnviPayload(null, AnviFormUiState(numero = " 10/01 ", revisao = "B")).get("id").asString)
    }
}
