package com.galdedor.app

import android.app.Application
import com.galdedor.app.data.api.RetrofitClient
import dagger.hilt.android.HiltAndroidApp

// Application class annotated with @HiltAndroidApp so Hilt generates its
// base dependency-injection container.
@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        // Runs after super.onCreate, where Hilt sets up injection, and before any activity is
        // created.
        super.onCreate()
        // Sets up the shared HTTP client with the application context.
        RetrofitClient.initialize(this)
    }
}
