/*
 * Base classes for the app's Robolectric tests. AppTest launches MainActivity inside
 * StubBackendRule and offers helpers to wait for text, sign in and open modules. ViewModelTest
 * starts a fresh MockWebServer for each test and publishes its URL through a system property for
 * RetrofitClient. Its awaitUntil pumps the main looper so that responses can update view model
 * state.
 */
package com.galdedor.app

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.galdedor.app.data.api.RetrofitClient
import com.galdedor.app.utils.TokenManager
import com.galdedor.stubs.StubBackendRule
import okhttp3.mockwebserver.MockWebServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A screen test: MainActivity's own graph against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Order 0 makes the backend rule wrap the compose rule, so the backend is up before the
     * activity starts and is still up when the activity closes.
     */
    @get:Rule(order = 0)
    val stub = StubBackendRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waits up to 10 s. On timeout it prints the semantics tree before rethrowing, so the failure
     * shows what was on screen instead.
     */
    fun waitForText(text: String, substring: Boolean = false) {
        try {
            compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            println("\"$text\" not shown; the screen: " + compose.onRoot().printToString())
            throw e
        }
    }

    fun waitUntilGone(text: String, substring: Boolean = false) {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }
    }

    fun login(user: String = "ana", password: String = "vidro-ana-2026") {
        waitForText("Entrar")
        compose.onNodeWithText("Usuário").performTextInput(user)
        compose.onNodeWithText("Senha").performTextInput(password)
        compose.onNodeWithText("Entrar").performClick()
        // The greeting is matched as a substring because more text follows "Olá, " after sign-in.
        waitForText("Olá, ", substring = true)
    }

    /** Presses "Carregar mais" at the end of the list and waits for the last page. */
    fun loadLastPage(list: SemanticsNodeInteraction) {
        list.performScrollToNode(hasText("Carregar mais"))
        compose.onNodeWithText("Carregar mais").performClick()
        // One press reaches the end only when the list has two pages, because the button
        // disappears once page reaches totalPages.
        waitUntilGone("Carregar mais")
    }

    fun openModule(name: String) {
        // Scrolling first reaches module entries that lie below the visible area.
        compose.onNodeWithText(name).performScrollTo().performClick()
    }
}

/** A test of a view model's rules: the test's own server answers what each case needs. */
@RunWith(RobolectricTestRunner::class)
abstract class ViewModelTest {
    val server = MockWebServer()

    @get:Rule
    val serverRule = object : ExternalResource() {
        override fun before() {
            server.start()
            // Each test's view model sends its requests to this server through this property.
            System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.url("/").toString())
        }

        override fun after() {
            // The property is cleared before shutdown so that a later test does not pick up a dead
            // server URL.
            System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
            server.shutdown()
        }
    }

    /**
     * The TokenManager is created lazily, on first use inside a test, from Robolectric's
     * application context.
     */
    val tokenManager by lazy { TokenManager(RuntimeEnvironment.getApplication()) }

    /** Runs the main looper until the condition holds (the calls answer on OkHttp's threads). */
    fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in time" }
            // Robolectric runs posted main-thread work only when the looper is idled, so each pass
            // lets queued state updates land. The 10 ms sleep gives the network threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
