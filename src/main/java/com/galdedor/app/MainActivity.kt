/*
 * Starts the Compose UI, placing AppNavigation inside GaldedorTheme so its screens take on the app
 * theme.
 */
package com.galdedor.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.galdedor.app.presentation.theme.GaldedorTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before setContent so that Hilt injection is done before the UI is built.
        super.onCreate(savedInstanceState)
        setContent {
            GaldedorTheme {
                AppNavigation()
            }
        }
    }
}
