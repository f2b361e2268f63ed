/*
 * Room row for the auth token; id defaults to 1, so rows built without an id share one primary
 * key.
 */
package com.galdedor.app.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "auth_token")
data class AuthTokenEntity(
    @PrimaryKey val id: Int = 1,
    val token: String,
    val user_id: String,
    val tenant_id: String,
    val expires_at: Long
)
