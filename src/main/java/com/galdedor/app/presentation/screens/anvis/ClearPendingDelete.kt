/*
 * Wraps a Compose state holding an AnviSummary as a no-argument function; each call resets that
 * state to null.
 */
package com.galdedor.app.presentation.screens.anvis

import androidx.compose.runtime.MutableState
import com.galdedor.app.data.api.AnviSummary

private class ClearPendingDelete(
    private val pendingDelete: MutableState<AnviSummary?>,
) : () -> Unit {
    override fun invoke() { pendingDelete.value = null }
}
