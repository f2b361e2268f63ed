/*
 * Immutable snapshot of the home screen state; by default there is no user, both counts are zero,
 * nothing is loading and the theme is light.
 */
package com.galdedor.app.presentation.screens.home

import com.galdedor.app.domain.User

data class HomeUiState(
    val isLoading: Boolean = false,
    val currentUser: User? = null,
    val anvisCount: Int = 0,
    val projetosCount: Int = 0,
    val errorMessage: String = "",
    val isDarkTheme: Boolean = false
)
