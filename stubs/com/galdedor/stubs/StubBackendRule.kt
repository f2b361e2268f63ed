/*
 * Runs the stand-in backend (StubBackend) for one test or start, and points the app's setting
 * (RetrofitClient.BASE_URL_PROPERTY) at it.
 */
package com.galdedor.stubs

import com.galdedor.app.data.api.RetrofitClient
import org.junit.rules.ExternalResource

class StubBackendRule : ExternalResource() {
    lateinit var backend: StubBackend
        private set

    override fun before() {
        backend = StubBackend().start()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, backend.url)
    }

    override fun after() {
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        backend.stop()
    }
}
