/*
 * Builds the app's one navigation graph, which starts at login and leads from home to each
 * module's list, form, billing and viability destinations. A single LoginViewModel is created
 * above the NavHost and passed to both login and home, so the user that login sets is the one home
 * greets and logout clears. Each form exists as two routes, with and without an id argument, and
 * both render the same screen. Saving, and for projects also cancelling, navigates to the list
 * route with popUpTo inclusive. That replaces the old list entry with a new one and takes the form
 * off the back stack.
 */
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
import com.galdedor.app.presentation.screens.LoginScreen
import com.galdedor.app.presentation.screens.anvis.AnviFormScreen
import com.galdedor.app.presentation.screens.anvis.AnviListScreen
import com.galdedor.app.presentation.screens.billing.BillingScreen
import com.galdedor.app.presentation.screens.home.HomeScreen
import com.galdedor.app.presentation.screens.login.LoginViewModel
import com.galdedor.app.presentation.screens.projects.ProjectFormScreen
import com.galdedor.app.presentation.screens.projects.ProjectsScreen
import com.galdedor.app.presentation.screens.viabilidade.ViabilityEditScreen
import com.galdedor.app.presentation.screens.viabilidade.ViabilityListScreen

@Composable
fun AppNavigation() {
    // Remembered across recompositions, so every route lambda below navigates through this same
    // controller.
    val navController = rememberNavController()
    // Obtained outside the NavHost, so one instance is shared by the login and home destinations.
    // Home reads the same currentUser that login set, and logout acts on that same state.
    val loginViewModel: LoginViewModel = hiltViewModel()

    // The graph always opens at login; no destination here checks for a saved session first.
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

            // Logout clears the view model state before navigating. Home was the only entry left
            // after login, so popping it inclusive leaves login alone on the stack, and back does
            // not return to home.
            HomeScreen(
                displayName = currentUser?.nome ?: "",
                onLogout = { loginViewModel.logout(); navController.navigate("login") { popUpTo("home") { inclusive = true } } },
                onNavigateToAnvis = { navController.navigate("anvis") },
                onNavigateToProjetos = { navController.navigate("projetos") },
                onNavigateToFaturamento = { navController.navigate("faturamento") },
                onNavigateToViabilidade = { navController.navigate("viabilidade") }
            )
        }

        composable("anvis") {
            // Opening and editing both go to anvi-form/{id}, while creating goes to the route
            // without an argument.
            AnviListScreen(
                onNavigateBack = { navController.popBackStack() },
                onOpenAnvi = { id -> navController.navigate("anvi-form/$id") },
                onCreateAnvi = { navController.navigate("anvi-form") },
                onEditAnvi = { id -> navController.navigate("anvi-form/$id") }
            )
        }

        // This is the create route, which carries no anviId argument.
        composable("anvi-form") {
            // Navigating to anvis with popUpTo inclusive removes both the form and the old list
            // entry before a new list entry is pushed.
            AnviFormScreen(
                onNavigateBack = { navController.popBackStack() },
                onSaved = { navController.navigate("anvis") { popUpTo("anvis") { inclusive = true } } }
            )
        }

        // The same form serves create and edit; ids are strings such as "numero_revisao".
        composable(
            route = "anvi-form/{anviId}",
            arguments = listOf(navArgument("anviId") { type = NavType.StringType })
        ) {
            // The id is not passed to the screen as a parameter; it is only present in this back
            // stack entry's arguments.
            AnviFormScreen(
                onNavigateBack = { navController.popBackStack() },
                onSaved = { navController.navigate("anvis") { popUpTo("anvis") { inclusive = true } } }
            )
        }

        composable("projetos") {
            // Create and edit reach the same form screen, told apart only by the route.
            ProjectsScreen(
                onNavigateBack = { navController.popBackStack() },
                onCreateProject = { navController.navigate("project-form") },
                onEditProject = { id -> navController.navigate("project-form/$id") }
            )
        }

        composable("project-form") {
            // Cancel does not just pop the stack; it navigates to projetos the same way save does,
            // so both leave the same back stack.
            ProjectFormScreen(
                onSave = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } },
                onCancel = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } }
            )
        }

        composable(
            route = "project-form/{projectId}",
            arguments = listOf(navArgument("projectId") { type = NavType.StringType })
        ) {
            // This is the edit route; the projectId lives only in the entry's arguments.
            ProjectFormScreen(
                onSave = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } },
                onCancel = { navController.navigate("projetos") { popUpTo("projetos") { inclusive = true } } }
            )
        }

        composable("faturamento") {
            // Billing has no onward routes, only back.
            BillingScreen(
                onNavigateBack = { navController.popBackStack() }
            )
        }

        composable("viabilidade") {
            // The edit route is built from the picked anvi's id, e.g. id "12" goes to
            // viabilidade/12.
            ViabilityListScreen(
                onEdit = { anvi -> navController.navigate("viabilidade/${anvi.id}") },
                onNavigateBack = { navController.popBackStack() }
            )
        }

        // Keyed by the anvi id, the same id that the anvi edit route uses.
        composable(
            route = "viabilidade/{anviId}",
            arguments = listOf(navArgument("anviId") { type = NavType.StringType })
        ) {
            // Back only pops the stack, so the list entry below is kept as it was, not replaced.
            ViabilityEditScreen(
                onBack = { navController.popBackStack() }
            )
        }
    }
}
