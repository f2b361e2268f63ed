/*
 * Renders a centered login form in Compose, keeping the typed user name and password as local
 * state and reading everything else from the view model's state flow. Pressing the button passes
 * both strings to viewModel.login. Changes to the resulting state (loading, logged in, error text)
 * drive the form's enabled flags and labels. Two keyed effects turn those changes into one-shot
 * calls to the caller's success and error callbacks.
 */
package com.galdedor.app.presentation.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.galdedor.app.presentation.components.ErrorMessage
import com.galdedor.app.presentation.components.GaldedorButton
import com.galdedor.app.presentation.components.GaldedorTextField
import com.galdedor.app.presentation.screens.login.LoginViewModel

/**
 * Only reports outcomes through the callbacks and leaves navigation to the caller.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onLoginSuccess: () -> Unit,
    onLoginError: (String) -> Unit = {}
) {
    // Held with remember, so the typed text survives recomposition but not a configuration change.
    var login by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val uiState by viewModel.uiState.collectAsState()
    
    // Keyed on the flag, so onLoginSuccess runs on first composition if already true, and again
    // only when the flag flips back to true.
    LaunchedEffect(uiState.isLoggedIn) {
        if (uiState.isLoggedIn) {
            onLoginSuccess()
        }
    }
    
    // An empty string means no error, so nothing is reported. Repeating the same message leaves
    // the key unchanged and does not call onLoginError again.
    LaunchedEffect(uiState.errorMessage) {
        if (uiState.errorMessage.isNotEmpty()) {
            onLoginError(uiState.errorMessage)
        }
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Galdedor",
            modifier = Modifier.padding(bottom = 32.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.displayLarge
        )
        
        Text(
            text = "Sistema Industrial Completo",
            modifier = Modifier.padding(bottom = 48.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
        
        ErrorMessage(error = uiState.errorMessage)
        
        GaldedorTextField(
            value = login,
            onValueChange = { login = it },
            label = "Usuário",
            enabled = !uiState.isLoading,
            imeAction = ImeAction.Next
        )
        
        GaldedorTextField(
            value = password,
            onValueChange = { password = it },
            label = "Senha",
            isPassword = true,
            enabled = !uiState.isLoading,
            imeAction = ImeAction.Done
        )
        
        GaldedorButton(
            text = if (uiState.isLoading) "Entrando..." else "Entrar",
            onClick = { viewModel.login(login, password) },
            modifier = Modifier.padding(top = 24.dp),
            enabled = login.isNotEmpty() && password.isNotEmpty() && !uiState.isLoading,
            isLoading = uiState.isLoading
        )
        
        Text(
            text = "Teste: admin / <PASSWORD>",
            modifier = Modifier.padding(top = 32.dp),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
