/*
 * Models a priced material line.
 */
package com.galdedor.app.domain

data class MaterialItem(
    val descricao: String,
    val quantidade: Double,
    val unidade: String,
    val custo_unitario: Double
) {
    /**
     * Computed on every read, so 2.5 units at 4.0 give 10.0.
     */
    val custo_total: Double get() = quantidade * custo_unitario
}
