package com.galdedor.app.data.api

import android.content.Context
import com.galdedor.app.di.TokenManagerEntryPoint
import dagger.hilt.android.EntryPointAccessors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one HTTP client of the app. Every call carries the saved token as a Bearer header.
 * The backend's address is the system property [BASE_URL_PROPERTY] (the tests and the start
 * command point it at the stub backend on localhost), else [DEFAULT_BASE_URL].
 */
object RetrofitClient {
    const val BASE_URL_PROPERTY = "galdedor.baseUrl"
    private const val DEFAULT_BASE_URL = "https://portal.example/"

    private lateinit var appContext: Context
    @Volatile
    private var service: GaldedorApiService? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
        service = null
    }

    val apiService: GaldedorApiService
        get() = service ?: synchronized(this) { service ?: create().also { service = it } }

    private fun create(): GaldedorApiService {
        val tokenManager = EntryPointAccessors
            .fromApplication(appContext, TokenManagerEntryPoint::class.java)
            .tokenManager()
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = tokenManager.getAuthToken()
                val request = if (token.isNullOrBlank()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GaldedorApiService::class.java)
    }
}
