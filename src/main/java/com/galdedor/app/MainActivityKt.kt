package com.galdedor.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galdedor.app.presentation.screens.billing.BillingScreen
import com.galdedor.app.presentation.screens.login.LoginScreen
import com.galdedor.app.presentation.screens.login.LoginViewModel
import com.galdedor.app.presentation.screens.projects.ProjectFormScreen

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    // Obtained outside the NavHost, so one instance is shared by the login and home destinations.
    // Home reads the same currentUser that login set, and logout acts on that same state.
    val loginViewModel: LoginViewModel = hiltViewModel()

    NavHost(navController = navController, startDestination = "login") {
        composable("login") {
            // Login is removed from the back stack on success, so pressing back on home does not
            // return to it.
            LoginScreen(
                onLoginSuccess = { navController.navigate("home") { popUpTo("login") { inclusive = true } } },
                viewModel = loginViewModel
            )
        }

        composable("home") {
            // Until the first emission, or while no user is set, the name shown is an empty
            // string.
            val currentUser by loginViewModel.currentUser.collectAsState(initial = null)

            HomeScreen(
                displayName = currentUser?.displayName ?: "",
                onLogout = { loginViewModel.logout(); navController.navigate("login") { popUpTo("home") { inclusive = true } } },
                onNavigateToAnvis = { navController.navigate("anvis") },
                onNavigateToProjetos = { navController.navigate("projetos") },
                onNavigateToFaturamento = { navController.navigate("faturamento") },
                onNavigateToViabilidade = { navController.navigate("viabilidade") }
            )
        }

        composable("anvis") {
            AnviListScreen(
                onAddAnvi = { navController.navigate("anvi-form") },
                onEditAnvi = { anvi -> navController.navigate("anvi-form/${anvi.id}") },
                onNavigateBack = { navController.popBackStack() }
            )
        }

        composable("anvi-form") {
            AnviFormScreen(
                onSave = { navController.popBackStack() },
                onCancel = { navController.popBackStack() }
            )
        }

        // The same form serves create and edit. The id must parse as a Long, or this route does
        // not match.
        composable(
            route = "anvi-form/{anviId}",
            arguments = listOf(navArgument("anviId") { type = NavType.LongType })
        ) {
            AnviFormScreen(
                onSave = { navController.popBackStack() },
                onCancel = { navController.popBackStack() }
            )
        }

        composable("projetos") {
            ProjectListScreen(
                onAddProject = { navController.navigate("project-form") },
                onEditProject = { project -> navController.navigate("project-form/${project.id}") },
                onNavigateBack = { navController.popBackStack() }
            )
        }

        composable("project-form") {
            ProjectFormScreen(
                onSave = { navController.popBackStack() },
                onCancel = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } }
            )
        }

        composable(
            route = "project-form/{projectId}",
            arguments = listOf(navArgument("projectId") { type = NavType.LongType })
        ) {
            ProjectFormScreen(
                onSave = { navController.popBackStack() },
                onCancel = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } }
            )
        }

        composable("faturamento") {
            BillingScreen(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        composable("viabilidade") {
            ViabilityListScreen(
                onEdit = { anvi -> navController.navigate("viabilidade/${anvi.id}") },
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Keyed by the anvi id, the same id that the anvi edit route uses.
        composable(
            route = "viabilidade/{anviId}",
            arguments = listOf(navArgument("anviId") { type = NavType.LongType })
        ) {
            ViabilityEditScreen(
                onBack = { navController.popBackStack() }
            )
        }
    }
}
