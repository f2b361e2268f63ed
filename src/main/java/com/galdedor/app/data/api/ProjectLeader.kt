/*
 * Holds one project leader's id and name, plus an optional email and department.
 */
package com.galdedor.app.data.api

data class ProjectLeader(
    val id: Int = 0,
    val name: String = "",
    val email: String? = null,
    val department: String? = null
)
