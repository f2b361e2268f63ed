/*
 * Covers the ANVI list at two levels. The screen tests page through, search and delete the seeded
 * ANVIs, and check which card actions each account role gets. The view model tests create
 * AnviListViewModel against a local MockWebServer. They queue responses in the exact order the
 * view model will request them: first page, next page, then each delete.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.data.api.AnviSummary
import com.galdedor.app.presentation.screens.anvis.AnviListViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class AnviListTest : AppTest() {
    /**
     * This finds the clickable nodes below a node carrying the card's title. The tests count these
     * nodes as the card's action buttons.
     */
    private fun cardButtons(title: String) = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText(title)))

    @Test
    fun listPagesSearchesAndDeletesAfterConfirming() {
        login()
        openModule("ANVIs")
        waitForText("ANVI 1001 · Rev. A")
        val list = compose.onNode(hasScrollAction())
        // Page two must be loaded before ANVI 1032 can be reached. Scrolling back then brings the
        // first card into view again.
        loadLastPage(list)
        list.performScrollToNode(hasText("ANVI 1032 · Rev. A"))
        list.performScrollToNode(hasText("ANVI 1001 · Rev. A"))

        cardButtons("ANVI 1001 · Rev. A").assertCountEquals(2)
        // The second of the card's two buttons opens the delete confirmation.
        cardButtons("ANVI 1001 · Rev. A")[1].performClick()
        waitForText("Excluir ANVI 1001?")
        compose.onNodeWithText("Excluir").performClick()
        waitUntilGone("ANVI 1001 · Rev. A")
        // After a refresh, the other rows come back but the deleted ANVI must not.
        compose.onNodeWithContentDescription("Atualizar").performClick()
        waitForText("ANVI 1002 · Rev. B")
        compose.onAllNodesWithText("ANVI 1001 · Rev. A").assertCountEquals(0)

        // Searching narrows the list, so a matching ANVI appears and a non-matching one
        // disappears.
        compose.onNodeWithText("Buscar ANVI").performTextInput("blindados")
        waitForText("ANVI 1003 · Rev. A")
        compose.onAllNodesWithText("ANVI 1002 · Rev. B").assertCountEquals(0)
    }

    @Test
    fun viewerGetsNoCreateEditOrDelete() {
        login(user = "bruno", password = "vidro-bruno-2026")
        openModule("ANVIs")
        waitForText("ANVI 1001 · Rev. A")
        compose.onAllNodesWithText("Criar nova ANVI").assertCountEquals(0)
        // This account gets neither the create button nor any button on a card.
        cardButtons("ANVI 1001 · Rev. A").assertCountEquals(0)
    }

    @Test
    fun userEditsButGetsNoDelete() {
        login(user = "caio", password = "vidro-caio-2026")
        openModule("ANVIs")
        waitForText("Criar nova ANVI")
        waitForText("ANVI 1001 · Rev. A")
        // This account can create and has exactly one card button, with no delete button.
        cardButtons("ANVI 1001 · Rev. A").assertCountEquals(1)
    }
}

class AnviListViewModelTest : ViewModelTest() {
    /**
     * Each page reports total_pages 2, so after page 2 the view model is on its last page.
     */
    private fun page(page: Int, vararg ids: String) = MockResponse().setBody(
        """{"data":[${ids.joinToString(",") { """{"id":"$it","numero":"$it","revisao":"A"}""" }}],"total":3,"page":$page,"total_pages":2}"""
    )

    @Test
    fun nextPageAppendsWithoutRepeatingRowsAndStopsAtTheLastPage() {
        server.enqueue(page(1, "a", "b"))
        // Page 2 repeats "b", so the merged list must hold a, b and c once each.
        server.enqueue(page(2, "b", "c"))
        val viewModel = AnviListViewModel(tokenManager)
        awaitUntil { viewModel.state.value.items.size == 2 }
        viewModel.loadNextPage()
        awaitUntil { viewModel.state.value.page == 2 }
        assertEquals(listOf("a", "b", "c"), viewModel.state.value.items.map { it.id })
        viewModel.loadNextPage()
        // The second loadNextPage happens on the last page and must send nothing, so only the two
        // page requests reach the server.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun failedDeleteKeepsTheRowAndShowsWhy() {
        server.enqueue(page(1, "a"))
        // The first delete gets a success=false body with a reason, and the second gets an HTTP
        // 403 with no body. The row must survive both attempts.
        server.enqueue(MockResponse().setBody("""{"success":false,"message":"ANVI vinculada a um projeto."}"""))
        server.enqueue(MockResponse().setResponseCode(403))
        val viewModel = AnviListViewModel(tokenManager)
        awaitUntil { viewModel.state.value.items.isNotEmpty() }
        viewModel.delete(AnviSummary(id = "a"))
        awaitUntil { viewModel.state.value.error != null }
        assertEquals("ANVI vinculada a um projeto.", viewModel.state.value.error)
        viewModel.delete(AnviSummary(id = "a"))
        // A 403 reply maps to the generic permission message.
        awaitUntil { viewModel.state.value.error == "Sua conta não tem permissão para esta ação." }
        assertEquals(listOf("a"), viewModel.state.value.items.map { it.id })
        // The first request taken is the page load. The second is the first delete, whose body
        // carries only the id.
        assertEquals("""{"id":"a"}""", server.takeRequest().let { server.takeRequest() }.body.readUtf8())
    }
}
