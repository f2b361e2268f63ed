/*
 * Holds the text of one APQP answer and its observations, both empty by default.
 */
package com.galdedor.app.presentation.screens.projects

data class ApqpAnswerFormState(val answer: String = "", val observations: String = "")
