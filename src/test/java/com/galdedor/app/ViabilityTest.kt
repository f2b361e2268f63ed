/*
 * Opens the viability module, picks an ANVI and checks its verdict and figures. The figures use
 * dot thousands and comma decimals, with one decimal for months and percent.
 */
package com.galdedor.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test

class ViabilityTest : AppTest() {
    @Test
    fun choosingAnAnviShowsItsViabilityFigures() {
        login()
        openModule("Viabilidade")
        waitForText("ANVI 1001 · Rev. A")
        compose.onNodeWithText("ANVI 1001 · Rev. A").performClick()
        waitForText("Viável")
        listOf("Margem unitária", "Lucro mensal", "Payback").forEach { waitForText(it) }
        waitForText("24.000,00", substring = true)
        waitForText("5,0 meses")
        waitForText("20,0%")
    }
}
