/*
 * Keeps project detail data as an untyped Gson JsonObject, null by default.
 */
package com.galdedor.app.data.api

import com.google.gson.JsonObject

data class ProjectDetailResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: JsonObject? = null
)
