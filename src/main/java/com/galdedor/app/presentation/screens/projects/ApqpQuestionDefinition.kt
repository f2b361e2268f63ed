/*
 * Describes one checklist question by its id, its question text and its phase category.
 */
package com.galdedor.app.presentation.screens.projects

data class ApqpQuestionDefinition(
    val id: String,
    val question: String,
    val category: String
)
