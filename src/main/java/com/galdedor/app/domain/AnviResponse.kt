/*
 * Reply wrapper with a success flag, an optional AnviEntity payload and an optional message.
 */
package com.galdedor.app.domain

data class AnviResponse(
    val success: Boolean,
    val data: AnviEntity?,
    val message: String?
)
