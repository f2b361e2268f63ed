/*
 * Signs in and checks the home screen's user level and figures. It then opens each module tile,
 * waits for a text that only that module's screen shows, and goes back.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun homeShowsUserAndBackendFiguresAndOpensEachModule() {
        login()
        waitForText("Nível: admin")
        waitForText("32")
        // Both home figures are expected to be 32, so the text must appear exactly twice.
        compose.onAllNodesWithText("32").assertCountEquals(2)
        mapOf(
            "ANVIs" to "Buscar ANVI",
            "Projetos" to "Buscar projeto",
            "Faturamento" to "Assinatura e faturas",
            "Viabilidade" to "ANVI 1001 · Rev. A"
        ).forEach { (module, shown) ->
            openModule(module)
            waitForText(shown)
            compose.onNodeWithContentDescription("Voltar").performClick()
            waitForText("Olá, Ana Souza")
        }
    }
}
