/*
 * Holds a tenant-scoped project record with its dates kept as strings.
 */
package com.galdedor.app.domain

data class ProjectEntity(
    val id: String,
    val tenant_id: String,
    val nome: String,
    val descricao: String?,
    val status: String,
    val data_inicio: String,
    val data_conclusao: String?,
    val data_criacao: String,
    val synced: Boolean = false
)
