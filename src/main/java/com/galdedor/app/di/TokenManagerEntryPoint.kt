/*
 * Hilt entry point on the singleton component, giving code outside constructor injection the
 * shared TokenManager.
 */
package com.galdedor.app.di

import com.galdedor.app.utils.TokenManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface TokenManagerEntryPoint {
    fun tokenManager(): TokenManager
}
