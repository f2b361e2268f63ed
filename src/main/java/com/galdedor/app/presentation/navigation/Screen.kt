/*
 * Defines each navigation route as a fixed object holding its route string, and detail routes also
 * build concrete paths from an id.
 */
package com.galdedor.app.presentation.navigation

sealed class Screen(val route: String) {
    object Login       : Screen("login")
    object Home        : Screen("home")
    object AnviList    : Screen("anvi_list")
    object ProjetosList : Screen("projetos_list")
    /**
     * The braced segment is a placeholder that createRoute fills, so id 42 gives anvi_detail/42.
     */
    object AnviDetail  : Screen("anvi_detail/{anviId}") {
        fun createRoute(anviId: String) = "anvi_detail/$anviId"
    }
    object ProjetoDetail : Screen("projeto_detail/{projectId}") {
        fun createRoute(projectId: String) = "projeto_detail/$projectId"
    }
    object ViabilidadeDashboard : Screen("viabilidade_dashboard")
    object BillingScreen : Screen("billing")
    object Settings : Screen("settings")

}
