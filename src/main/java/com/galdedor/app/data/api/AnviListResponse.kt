/*
 * Gson-mapped page of AnviSummary rows plus paging totals; absent JSON keys keep the declared
 * defaults.
 */
package com.galdedor.app.data.api

import com.google.gson.annotations.SerializedName

data class AnviListResponse(
    val data: List<AnviSummary> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val limit: Int = 100,
    @SerializedName("total_pages") val totalPages: Int = 1,
)
