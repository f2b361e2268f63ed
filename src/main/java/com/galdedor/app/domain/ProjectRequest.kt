/*
 * Groups project input fields; only the description and completion date may be null.
 */
package com.galdedor.app.domain

data class ProjectRequest(
    val nome: String,
    val descricao: String?,
    val data_inicio: String,
    val data_conclusao: String?
)
