package com.galdedor.app.data.api

import com.google.gson.JsonObject
import com.galdedor.app.presentation.screens.home.DashboardStatsResponse
import com.galdedor.app.presentation.screens.viabilidade.DashboardViabilidadeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface GaldedorApiService {

    /**
     * The Kotlin parameter is named login but is sent under the form key email.
     */
    @FormUrlEncoded
    @POST("api/login.php")
    suspend fun login(
        @Field("email") login: String,
        @Field("password") password: String
    ): Response<LoginResponse>

    @GET("api/estatisticas.php")
    suspend fun getDashboardStats(): Response<DashboardStatsResponse>

    @GET("api/dashboard_viabilidade_simple.php")
    suspend fun getDashboardViabilidade(
        @Query("anvi_id") anviId: String
    ): Response<DashboardViabilidadeResponse>

    @GET("api/anvi.php")
    suspend fun getAnvis(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100
    ): Response<AnviListResponse>

    /**
     * Uses the same path as getAnvis, but passing id asks for one record, which comes back as an
     * untyped JsonObject.
     */
    @GET("api/anvi.php")
    suspend fun getAnvi(
        @Query("id") id: String
    ): Response<JsonObject>

    @POST("api/anvi.php")
    suspend fun saveAnvi(
        @Body anvi: JsonObject
    ): Response<OperationResponse>

    @HTTP(method = "DELETE", path = "api/anvi.php", hasBody = true)
    suspend fun deleteAnvi(
        @Body request: DeleteAnviRequest
    ): Response<OperationResponse>

    /**
     * Every call to this URL is told apart only by the action field, and each method's default
     * supplies the matching value.
     */
    @FormUrlEncoded
    @POST("Controle_de_projetos/api_mysql.php")
    suspend fun getProjects(
        @Field("action") action: String = "getProjects",
        @Field("page") page: Int = 1,
        @Field("limit") limit: Int = 100
    ): Response<ProjectListResponse>

    @FormUrlEncoded
    @POST("Controle_de_projetos/api_mysql.php")
    suspend fun getProject(
        @Field("projectId") projectId: Int,
        @Field("action") action: String = "getProject"
    ): Response<ProjectDetailResponse>

    @FormUrlEncoded
    @POST("Controle_de_projetos/api_mysql.php")
    suspend fun getProjectLeaders(
        @Field("action") action: String = "getLeaders"
    ): Response<ProjectLeaderListResponse>

    /**
     * The project goes as a JSON string inside a form field, so the caller must serialize it
     * first.
     */
    @FormUrlEncoded
    @POST("Controle_de_projetos/api_mysql.php")
    suspend fun saveProject(
        @Field("project") projectJson: String,
        @Field("action") action: String = "saveProject"
    ): Response<OperationResponse>

    @FormUrlEncoded
    @POST("Controle_de_projetos/api_mysql.php")
    suspend fun deleteProject(
        @Field("projectId") projectId: Int,
        @Field("action") action: String = "deleteProject"
    ): Response<OperationResponse>

    @GET("api/subscription_current.php")
    suspend fun getSubscription(): Response<SubscriptionResponse>

    @GET("api/billing_invoices.php")
    suspend fun getInvoices(
        @Query("limit") limit: Int = 50
    ): Response<InvoicesResponse>
}
