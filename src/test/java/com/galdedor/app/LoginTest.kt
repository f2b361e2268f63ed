/*
 * Covers sign-in through the login screen and through LoginViewModel directly. The UI tests read
 * the stored session from a TokenManager on the application context, so they see what the app
 * wrote. The view model tests feed one prepared answer per attempt from the mock server and
 * compare the error text that results.
 */
package com.galdedor.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.presentation.screens.login.LoginViewModel
import com.galdedor.app.utils.TokenManager
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LoginTest : AppTest() {
    /**
     * This is a getter, so each access builds a new TokenManager and reads the stored values as
     * they are at that moment.
     */
    private val session get() = TokenManager(RuntimeEnvironment.getApplication())

    @Test
    fun startShowsLoginAndEntrarNeedsBothFields() {
        waitForText("Galdedor")
        compose.onNodeWithText("Entrar").assertIsNotEnabled()
        compose.onNodeWithText("Usuário").performTextInput("ana")
        compose.onNodeWithText("Entrar").assertIsNotEnabled()
        compose.onNodeWithText("Senha").performTextInput("x")
        compose.onNodeWithText("Entrar").assertIsEnabled()
    }

    @Test
    fun signsInLandsOnHomeAndLogoutClearsTheSession() {
        login()
        waitForText("Olá, Ana Souza")
        assertNotNull(session.getAuthToken())
        assertEquals("admin", session.getUserLevel())
        // Logging out must clear both the token and the level, not only return to the login
        // screen.
        compose.onNodeWithText("Sair").performClick()
        waitForText("Entrar")
        assertNull(session.getAuthToken())
        assertNull(session.getUserLevel())
    }

    @Test
    fun wrongPasswordShowsTheBackendMessage() {
        waitForText("Entrar")
        compose.onNodeWithText("Usuário").performTextInput("ana")
        compose.onNodeWithText("Senha").performTextInput("errada")
        compose.onNodeWithText("Entrar").performClick()
        waitForText("Usuário ou senha inválidos.")
        assertNull(session.getAuthToken())
    }
}

class LoginViewModelTest : ViewModelTest() {
    private fun loginWith(response: MockResponse?): String {
        // A null response shuts the mock server down, so the call fails to connect. A stopped
        // server is not restarted, so this case must be the last call in a test.
        if (response == null) server.shutdown() else server.enqueue(response)
        val viewModel = LoginViewModel(tokenManager)
        viewModel.login("ana", "x")
        // An empty errorMessage means no error, so the wait ends only once a failure message has
        // been set.
        awaitUntil { !viewModel.uiState.value.isLoading && viewModel.uiState.value.errorMessage.isNotEmpty() }
        assertNull(tokenManager.getAuthToken())
        return viewModel.uiState.value.errorMessage
    }

    @Test
    fun failedLoginsExplainThemselves() {
        assertEquals("Conta bloqueada.", loginWith(MockResponse().setBody("""{"success":false,"message":"Conta bloqueada."}""")))
        assertEquals("O servidor está temporariamente indisponível.", loginWith(MockResponse().setResponseCode(503)))
        assertEquals("Sem conexão com o servidor. Verifique sua internet.", loginWith(null))
    }
}
