/*
 * All values live in one private preferences file named galdedor_session, each under its own key
 * from the companion object. Writes go through apply, so the values are readable in memory at once
 * while the disk write happens in the background. clearSession removes every key, including the
 * token.
 */
package com.galdedor.app.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the auth token and the signed-in user's session in SharedPreferences.
 */
@Singleton
class TokenManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("galdedor_session", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        // The token is written on its own, separately from the session fields that saveUserSession
        // stores.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun saveUserSession(id: String, tenantId: String, nome: String, role: String) {
        prefs.edit()
            .putString(KEY_USER_ID, id)
            .putString(KEY_TENANT_ID, tenantId)
            .putString(KEY_USER_NAME, nome)
            .putString(KEY_ROLE, role)
            .apply()
    }

    fun clearSession() {
        prefs.edit().clear().apply()
    }

    /**
     * This returns null when nothing has been saved yet or after clearSession.
     */
    fun getAuthToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getTenantId(): String? = prefs.getString(KEY_TENANT_ID, null)

    /** The role saved at login. */
    fun getUserLevel(): String? = prefs.getString(KEY_ROLE, null)

    private companion object {
        const val KEY_TOKEN = "auth_token"
        const val KEY_USER_ID = "user_id"
        const val KEY_TENANT_ID = "tenant_id"
        const val KEY_USER_NAME = "user_name"
        const val KEY_ROLE = "user_role"
    }
}
