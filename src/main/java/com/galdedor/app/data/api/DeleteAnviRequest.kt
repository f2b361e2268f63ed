/*
 * Holds one string id, identifying the anvi to delete.
 */
package com.galdedor.app.data.api

data class DeleteAnviRequest(val id: String)
