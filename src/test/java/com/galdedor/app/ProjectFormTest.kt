/*
 * Tests the project form through the UI and through its rules directly. The UI tests find each
 * field by its label, scroll the form's scrollable node to it, type and save. The first test gets
 * past the required-field check and a backward KOM date before the save succeeds. The second
 * reopens a saved project to check that its stored fields come back. ProjectFormRulesTest calls
 * the payload builder, the payload readers and the blocking-error check on ProjectFormUiState
 * values.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.presentation.screens.projects.ApqpAnswerFormState
import com.galdedor.app.presentation.screens.projects.ProjectFormUiState
import com.galdedor.app.presentation.screens.projects.buildProjectPayload
import com.galdedor.app.presentation.screens.projects.defaultApqpStates
import com.galdedor.app.presentation.screens.projects.defaultProjectTaskStates
import com.galdedor.app.presentation.screens.projects.projectBlockingError
import com.galdedor.app.presentation.screens.projects.readProjectApqpStates
import com.galdedor.app.presentation.screens.projects.readProjectTaskStates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProjectFormTest : AppTest() {
    private val form get() = compose.onNode(hasScrollAction())

    /**
     * Clearing first replaces what the field already holds instead of appending to it. This
     * matters when a wrong value, such as the backward KOM date, is corrected.
     */
    private fun type(label: String, text: String) {
        form.performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performTextClearance()
        compose.onNodeWithText(label).performTextInput(text)
    }

    private fun save() {
        form.performScrollToNode(hasText("Salvar"))
        compose.onNodeWithText("Salvar").performClick()
    }

    @Test
    fun createsAProjectAfterItsChecksPass() {
        login()
        openModule("Projetos")
        waitForText("Criar novo projeto")
        compose.onNodeWithText("Criar novo projeto").performClick()
        waitForText("Carla Mendes")
        // Saving the empty form must show the required-field message and stay on the form.
        save()
        waitForText("Cliente, projeto e líder são obrigatórios.")
        type("Cliente *", "Ônibus Brasil")
        type("Projeto *", "Para-brisa B9")
        form.performScrollToNode(hasText("Carla Mendes"))
        compose.onNodeWithText("Carla Mendes").performClick()
        type("KOM: início", "2026-10-10")
        // An execution on 2026-10-01, before the start on 2026-10-10, is the backward case. The
        // 2026-10-12 typed below clears it, and the saved project then shows 8% progress.
        type("KOM: executado", "2026-10-01")
        save()
        waitForText("KOM: a data de execução não pode ser anterior ao início.")
        type("KOM: executado", "2026-10-12")
        save()
        waitForText("Para-brisa B9")
        waitForText("Progresso das etapas: 8%", substring = true)
    }

    @Test
    fun editOpensEverySavedFieldAndAChangeSurvivesAReload() {
        login()
        openModule("Projetos")
        waitForText("Para-brisa X1")
        compose.onNodeWithText("Para-brisa X1", substring = true).performClick()
        waitForText("Editar projeto")
        waitForText("Vidros Norte S.A.")
        form.performScrollToNode(hasText("Carla Mendes"))
        form.performScrollToNode(hasText("ANVI 1001 aprovada"))
        // The first Sim option must come back selected, so saved choices are restored as well as
        // typed text.
        compose.onAllNodesWithText("Sim")[0].assertIsSelected()
        form.performScrollToNode(hasText("2026-10-03"))
        form.performScrollToNode(hasText("Corte: Bottero"))
        type("Modelo", "X1 Plus")
        save()
        waitForText("Progresso das etapas", substring = true)
        compose.onNodeWithText("Para-brisa X1", substring = true).performClick()
        waitForText("Vidros Norte S.A.")
        // After saving and returning to the list, the reopened project must show X1 Plus. This
        // shows the edit was stored, not just kept in the form.
        form.performScrollToNode(hasText("X1 Plus"))
    }
}

class ProjectFormRulesTest {
    @Test
    fun payloadReadsBackTheSameTasksAndAnswers() {
        // This is a round trip: a task with every field filled and an APQP phase with one added
        // answer go into a payload and must read back equal. Any field the builder writes must
        // therefore also be read.
        val tasks = defaultProjectTaskStates().toMutableMap()
        tasks["tryout"] = tasks.getValue("tryout").copy(start = "2026-02-01", executed = "2026-02-03", duration = "12", quantidadeEntrada = "40", resources = mapOf("corte" to "Bottero"))
        val apqp = defaultApqpStates().toMutableMap()
        apqp["psw"] = apqp.getValue("psw") + ("f4_q16" to ApqpAnswerFormState("Não", "Falta o laudo"))
        val state = ProjectFormUiState(id = 9, cliente = "C", projectName = "P", leaderId = "2", tasks = tasks, apqp = apqp)
        val payload = buildProjectPayload(null, state)
        assertEquals(9, payload.get("id").asInt)
        assertEquals(state.tasks, readProjectTaskStates(payload))
        assertEquals(state.apqp, readProjectApqpStates(payload))
    }

    @Test
    fun badOrBackwardDatesBlockTheSave() {
        val tasks = defaultProjectTaskStates()
        fun errorFor(key: String, start: String, executed: String, planned: String = "") =
            ProjectFormUiState(tasks = tasks + (key to tasks.getValue(key).copy(planned = planned, start = start, executed = executed))).projectBlockingError()
        assertNull(ProjectFormUiState(tasks = tasks).projectBlockingError())
        // Start and execution on the same day are allowed; only an execution strictly before the
        // start blocks the save.
        assertNull(errorFor("psw", "2026-03-01", "2026-03-01"))
        assertEquals("PSW: a data de execução não pode ser anterior ao início.", errorFor("psw", "2026-03-02", "2026-03-01"))
        // 2026-02-30 fits the AAAA-MM-DD shape but is not a real date, so the check parses the
        // date rather than matching only its pattern.
        assertEquals("Entrega: informe as datas no formato AAAA-MM-DD.", errorFor("entrega", "", "", planned = "2026-02-30"))
    }
}
