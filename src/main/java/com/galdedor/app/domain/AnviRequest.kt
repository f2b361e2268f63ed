/*
 * Request body holding a name, an optional description and materials, which default to empty.
 */
package com.galdedor.app.domain

data class AnviRequest(
    val nome: String,
    val descricao: String?,
    val materiais: List<MaterialItem> = emptyList()
)
