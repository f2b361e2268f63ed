/*
 * Exercises the project list through the UI and through ProjectsViewModel with prepared answers.
 * The UI tests page through the list, delete a project with its row's second clickable element,
 * and search. They also check that the user caio gets only one clickable element in that row.
 * ProjectsRulesTest checks ProjectSummary's progress percentage. It also checks that a refused
 * delete leaves both the list and the deleting marker as they were.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.data.api.ProjectSummary
import com.galdedor.app.data.api.ProjectTask
import com.galdedor.app.presentation.screens.projects.ProjectsViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class ProjectsTest : AppTest() {
    @Test
    fun listShowsProgressPagesSearchesAndDeletes() {
        login()
        openModule("Projetos")
        waitForText("Progresso das etapas: 33%", substring = true)
        val list = compose.onNode(hasScrollAction())
        loadLastPage(list)
        list.performScrollToNode(hasText("Projeto 1032"))
        list.performScrollToNode(hasText("Para-brisa X1"))

        val buttons = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Para-brisa X1")))
        // Index 1 is the row's second clickable element, the delete action; index 0 is the one
        // caio still gets below.
        buttons[1].performClick()
        waitForText("Excluir Para-brisa X1?")
        compose.onNodeWithText("Excluir").performClick()
        waitUntilGone("Para-brisa X1")

        compose.onNodeWithText("Buscar projeto").performTextInput("panorâmica")
        waitForText("Janela panorâmica")
        // The search must drop rows that do not match, so Projeto 1003 is no longer shown.
        compose.onAllNodesWithText("Projeto 1003").assertCountEquals(0)
    }

    @Test
    fun userEditsButGetsNoDelete() {
        login(user = "caio", password = "vidro-caio-2026")
        openModule("Projetos")
        waitForText("Criar novo projeto")
        waitForText("Para-brisa X1")
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Para-brisa X1"))).assertCountEquals(1)
    }
}

class ProjectsRulesTest : ViewModelTest() {
    @Test
    fun progressWeighsOnlyExecutedKnownPhases() {
        val done = ProjectTask(executed = "2026-01-10")
        assertEquals(0, ProjectSummary().progressPercent)
        // Only tryout and handover count here: kom's executed holds just a space, and extra is not
        // a known phase. An equal share per phase would give 28 or 29 for two of seven, so the
        // expected 33 shows the phases are weighted.
        assertEquals(33, ProjectSummary(tasks = mapOf("tryout" to done, "handover" to done, "kom" to ProjectTask(executed = " "), "extra" to done)).progressPercent)
        val all = listOf("kom", "ferramental", "cadBomFt", "tryout", "entrega", "psw", "handover").associateWith { done }
        assertEquals(100, ProjectSummary(tasks = all).progressPercent)
    }

    @Test
    fun failedDeleteKeepsTheProjectAndShowsWhy() {
        // Queued answers are served in request order: the first answers the list load, the second
        // answers the delete.
        server.enqueue(MockResponse().setBody("""{"success":true,"data":[{"id":4,"projectName":"P"}],"total":1,"page":1,"total_pages":1}"""))
        server.enqueue(MockResponse().setBody("""{"success":false,"message":"Projeto com faturas em aberto."}"""))
        val viewModel = ProjectsViewModel(tokenManager)
        awaitUntil { viewModel.state.value.items.isNotEmpty() }
        viewModel.delete(viewModel.state.value.items.first())
        awaitUntil { viewModel.state.value.error != null }
        assertEquals("Projeto com faturas em aberto.", viewModel.state.value.error)
        assertEquals(listOf(4), viewModel.state.value.items.map { it.id })
        assertEquals(null, viewModel.state.value.deletingId)
    }
}
