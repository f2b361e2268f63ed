/*
 * Room row for the "anvi" table; dates are kept as strings, cost defaults to zero and synced
 * starts false.
 */
package com.galdedor.app.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "anvi")
data class AnviEntity(
    @PrimaryKey val id: String,
    val tenant_id: String,
    val nome: String,
    val descricao: String?,
    val status: String,
    val data_criacao: String,
    val data_atualizacao: String,
    val custo_total: Double = 0.0,
    val synced: Boolean = false
)
