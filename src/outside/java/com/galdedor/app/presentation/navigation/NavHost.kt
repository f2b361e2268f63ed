/*
 * Builds the app's navigation graph with Compose Navigation, starting at the login route and
 * mapping each Screen route to its screen. The caller supplies the controller and every view
 * model, so one instance of each is shared and outlives any single destination. Login success
 * leads to Home, which loads user data taken from the auth state and branches to the property,
 * client, viability and billing screens. Those screens return with navigateUp, while logout from
 * Home clears the back stack and goes back to Login.
 */
package com.galdedor.app.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.galdedor.app.presentation.screens.LoginScreen
import com.galdedor.app.presentation.screens.auth.AuthViewModel
import com.galdedor.app.presentation.screens.billing.BillingScreen
import com.galdedor.app.presentation.screens.billing.BillingViewModel
import com.galdedor.app.presentation.screens.home.HomeScreen
import com.galdedor.app.presentation.screens.home.HomeViewModel
import com.galdedor.app.presentation.screens.viabilidade.ViabilidadeDashboardScreen
import com.galdedor.app.presentation.screens.viabilidade.ViabilidadeViewModel

@Composable
fun GaldedorNavHost(
    navController: NavHostController,
    authViewModel: AuthViewModel,
    homeViewModel: HomeViewModel,
    billingViewModel: BillingViewModel,
    viabilidadeViewModel: ViabilidadeViewModel
) {
    NavHost(
        navController = navController,
        startDestination = Screen.Login.route
    ) {

        // ─── LOGIN ───────────────────────────────────────────────────────────
        composable(Screen.Login.route) {
            LoginScreen(
                viewModel = authViewModel,
                onLoginSuccess = {
                    navController.navigate(Screen.Home.route) {
                        // Login itself is removed from the back stack, so pressing back on Home
                        // leaves the graph instead of showing the login form again.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        // ─── HOME ────────────────────────────────────────────────────────────
        composable(Screen.Home.route) {
            // Carrega dados do usuário assim que a Home abre
            val authState by authViewModel.uiState.collectAsState()
            // Reading the auth state here makes Home recompose whenever the signed-in user
            // changes.
            val currentUser = authState.currentUser

            // The effect is keyed on currentUser, so it runs once when Home enters and again only
            // when that user value changes, not on every recomposition.
            androidx.compose.runtime.LaunchedEffect(currentUser) {
                // A null user loads nothing; data loads later if the state turns non-null while
                // Home is shown.
                currentUser?.let { homeViewModel.loadUserData(it) }
            }

            HomeScreen(
                viewModel = homeViewModel,
                onNavigateToImoveis = {
                    navController.navigate(Screen.AnviList.route)   // ANVI = Imóveis
                },
                onNavigateToClientes = {
                    navController.navigate(Screen.ProjetosList.route) // Projetos = Clientes
                },
                onNavigateToCalculadora = {
                    navController.navigate(Screen.ViabilidadeDashboard.route) // Viabilidade = Calculadora
                },
                onNavigateToUpgrade = {
                    navController.navigate(Screen.BillingScreen.route)
                },
                onNavigateToLogin = {
                    authViewModel.logout()
                    navController.navigate(Screen.Login.route) {
                        // logout runs before navigating, and popUpTo(0) clears the whole back
                        // stack, so back from Login cannot reach Home or any screen opened from
                        // it.
                        popUpTo(0) { inclusive = true }
                    }
                }
            )
        }

        // ─── IMÓVEIS (ANVI) ─────────────────────────────────────────────────
        composable(Screen.AnviList.route) {
            // The callback named onLogout only pops back to Home; it does not call
            // authViewModel.logout.
            com.galdedor.app.presentation.screens.anvi.AnviDashboardScreen(
                onLogout = {
                    navController.navigateUp()
                }
            )
        }

        // ─── CLIENTES (PROJETOS) ─────────────────────────────────────────────
        composable(Screen.ProjetosList.route) {
            // Same pattern as the property screen: onLogout just navigates up to Home.
            com.galdedor.app.presentation.screens.projetos.ProjetosDashboardScreen(
                onLogout = {
                    navController.navigateUp()
                }
            )
        }

        // ─── UPGRADE ─────────────────────────────────────────────────────────
        composable(Screen.BillingScreen.route) {
            // The caller owns billingViewModel, so its state is still there when Upgrade is opened
            // again.
            BillingScreen(
                viewModel = billingViewModel,
                onBack = {
                    navController.navigateUp()
                }
            )
        }

        // ─── CALCULADORA (VIABILIDADE) ──────────────────────────────────────
        composable(Screen.ViabilidadeDashboard.route) {
            // onNavigateToHome pops this screen and reaches Home only because Home is the entry
            // beneath it.
            ViabilidadeDashboardScreen(
                viewModel = viabilidadeViewModel,
                onNavigateToHome = {
                    navController.navigateUp()
                }
            )
        }
    }
}
