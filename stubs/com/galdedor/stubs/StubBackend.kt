/*
 * STAND-IN BACKEND, not the real server. It serves exactly the calls of GaldedorApiService on
 * localhost (OkHttp's MockWebServer with this dispatcher), from an in-memory store seeded from
 * stubs/seed.json, so that the tests and the start command run the app against it. Every answer
 * is computed from the request and the store. Billing is a stand-in too: it answers unpaid, and
 * only a test's own call (paid = true) changes that.
 */
package com.galdedor.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StubBackend(seedFile: File = File("stubs/seed.json")) : Dispatcher() {
    private val seed = JsonParser.parseString(seedFile.readText()).asJsonObject
    private val tenant = seed.getAsJsonObject("tenant")
    private val users = seed.getAsJsonArray("users").map { it.asJsonObject }
    private val leaders = seed.getAsJsonArray("leaders").map { it.asJsonObject }
    // Newest saved first, as the list shows them.
    private val anvis = LinkedHashMap<String, JsonObject>()
    private val projects = LinkedHashMap<Int, JsonObject>()  // newest saved first too
    private val sessions = HashMap<String, JsonObject>()
    private val server = MockWebServer()

    /** Billing: false (unpaid) unless a test sets it. */
    @Volatile
    var paid = false

    init {
        seed.getAsJsonArray("anvis").forEach { anvis[it.asJsonObject.str("id")] = it.asJsonObject }
        seed.getAsJsonArray("projects").forEach { projects[it.asJsonObject.get("id").asInt] = it.asJsonObject }
    }

    /** The base URL that RetrofitClient's setting takes. */
    val url: String get() = server.url("/").toString()

    fun start(): StubBackend {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        return this
    }

    fun stop() = server.shutdown()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return answer(400, fail("Requisição inválida."))
        val body = request.body.readUtf8()
        // Login is the only route served without a token; its form fields email and password must
        // both match one seeded user's login and password.
        if (url.encodedPath == "/api/login.php") return login(form(body))
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
        // Tokens exist only in this in-memory map for the life of this instance, so every run
        // starts without a session and must log in first.
        if (token !in sessions) return answer(401, fail("Sessão inválida ou expirada."))
        return when (url.encodedPath) {
            "/api/estatisticas.php" -> ok { addProperty("total_anvis", anvis.size); addProperty("total_projetos", projects.size) }
            "/api/anvi.php" -> when (request.method) {
                "GET" -> url.queryParameter("id")?.let(::getAnvi)
                    ?: listAnvis(url.queryParameter("page")?.toIntOrNull() ?: 1, url.queryParameter("limit")?.toIntOrNull() ?: 100)
                "POST" -> saveAnvi(JsonParser.parseString(body).asJsonObject)
                "DELETE" -> deleteAnvi(JsonParser.parseString(body).asJsonObject.str("id"))
                else -> answer(405, fail("Método não suportado."))
            }
            "/api/dashboard_viabilidade_simple.php" -> viability(url.queryParameter("anvi_id").orEmpty())
            "/Controle_de_projetos/api_mysql.php" -> projectAction(form(body))
            "/api/subscription_current.php" -> subscription()
            "/api/billing_invoices.php" -> invoices(url.queryParameter("limit")?.toIntOrNull() ?: 50)
            else -> answer(404, fail("Rota desconhecida."))
        }
    }

    private fun login(form: Map<String, String>): MockResponse {
        val user = users.firstOrNull { it.str("login") == form["email"] && it.str("password") == form["password"] }
            ?: return answer(200, fail("Usuário ou senha inválidos."))
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return ok {
            addProperty("message", "Login realizado.")
            addProperty("token", token)
            add("user", JsonObject().apply { listOf("id", "login", "nome", "nivel").forEach { addProperty(it, user.str(it)) } })
            add("tenant", tenant.deepCopy())
        }
    }

    private fun listAnvis(page: Int, limit: Int): MockResponse {
        val all = anvis.values.toList()
        val rows = JsonArray()
        // Pages count from 1 and any page below 1 reads as page 1 for the rows, so page 2 with
        // limit 10 skips the first 10 records.
        all.drop((page - 1).coerceAtLeast(0) * limit).take(limit).forEach { anvi ->
            rows.add(JsonObject().apply {
                listOf("id", "numero", "revisao", "cliente", "projeto", "produto", "status").forEach { addProperty(it, anvi.str(it)) }
                addProperty("data_anvi", anvi.str("dataANVI"))
                anvi.get("data_atualizacao")?.let { add("data_atualizacao", it) }
            })
        }
        return answer(200, JsonObject().apply {
            add("data", rows)
            addProperty("total", all.size)
            addProperty("page", page)
            addProperty("limit", limit)
            // Ceiling division with a floor of 1: an empty store reports 1 page, and 101 records
            // with limit 100 report 2.
            addProperty("total_pages", ((all.size + limit - 1) / limit).coerceAtLeast(1))
        })
    }

    private fun getAnvi(id: String): MockResponse =
        anvis[id]?.let { answer(200, it) } ?: answer(404, fail("ANVI não encontrada."))

    private fun saveAnvi(record: JsonObject): MockResponse {
        val numero = record.str("numero").trim()
        val revisao = record.str("revisao").trim()
        if (numero.isEmpty() || revisao.isEmpty()) return answer(400, fail("Número e revisão da ANVI são obrigatórios."))
        // Without an id the key is numero_revisao, so numero 12 with revisao B gives 12_B, and
        // saving that key again replaces the stored record.
        val id = record.str("id").ifBlank { "${numero}_$revisao" }
        record.addProperty("id", id)
        record.addProperty("data_atualizacao", LocalDate.now().toString())
        // Rebuilding the map puts the saved record first, which keeps the newest-saved-first order
        // that the list returns.
        val others = anvis.filterKeys { it != id }
        anvis.clear()
        anvis[id] = record
        anvis.putAll(others)
        return ok { addProperty("message", "ANVI salva.") }
    }

    private fun deleteAnvi(id: String): MockResponse =
        if (anvis.remove(id) != null) ok { addProperty("message", "ANVI excluída.") }
        else answer(200, fail("ANVI não encontrada."))

    private fun viability(anviId: String): MockResponse {
        val anvi = anvis[anviId] ?: return answer(404, fail("ANVI não encontrada."))
        val financeiro = anvi.obj("financeiro")
        val price = financeiro?.obj("receitas").num("preco_sugerido")
        val cost = financeiro?.obj("custos").num("custo_unitario")
        // A volume from financeiro is used only when positive, else the record's own volumeMensal;
        // num reads decimal commas, so "1,5" counts as 1.5.
        val volume = financeiro.num("volume_mensal").takeIf { it > 0 } ?: anvi.num("volumeMensal")
        val investment = financeiro?.obj("investimentos").num("investimento_total")
        // For example, price 10, cost 7, volume 100 and investment 600 give margin 3, 30 percent,
        // monthly profit 300 and a payback of 2 months.
        val unitMargin = price - cost
        val monthlyProfit = unitMargin * volume
        val checks = JsonObject()
        listOf("ppap", "viabilidadeTecnica", "viabilidadeEconomica", "viabilidadeComercial", "viabilidadeFiscal").forEach {
            checks.addProperty(it, anvi.obj("checkboxes")?.get(it)?.let { v -> v.isJsonPrimitive && v.asString.let { s -> s == "true" || s == "1" } } == true)
        }
        return ok {
            listOf("numero", "revisao", "cliente").forEach { addProperty(it, anvi.str(it)) }
            addProperty("preco_unitario", price)
            addProperty("custo_unitario", cost)
            addProperty("margem_unitaria", unitMargin)
            addProperty("margem_percentual", if (price > 0) unitMargin / price * 100 else 0.0)
            addProperty("volume_mensal", volume)
            addProperty("lucro_mensal", monthlyProfit)
            addProperty("investimento", investment)
            if (monthlyProfit > 0) addProperty("payback_meses", investment / monthlyProfit)
            add("validacoes", checks)
            // Viable needs a positive monthly profit and all five checkboxes stored as "true" or
            // "1".
            addProperty("viavel", monthlyProfit > 0 && checks.entrySet().all { it.value.asBoolean })
        }
    }

    private fun projectAction(form: Map<String, String>): MockResponse {
        val projectId = form["projectId"]?.toIntOrNull()
        return when (form["action"]) {
            "getProjects" -> listProjects(form["page"]?.toIntOrNull() ?: 1, form["limit"]?.toIntOrNull() ?: 100)
            "getProject" -> projects[projectId]?.let { project -> ok { add("data", project) } }
                ?: answer(404, fail("Projeto não encontrado."))
            "getLeaders" -> ok { add("data", JsonArray().apply { leaders.forEach { add(it) } }) }
            "saveProject" -> saveProject(JsonParser.parseString(form["project"].orEmpty()).asJsonObject)
            "deleteProject" -> if (projects.remove(projectId) != null) ok { addProperty("message", "Projeto excluído.") }
                else answer(200, fail("Projeto não encontrado."))
            else -> answer(400, fail("Ação desconhecida."))
        }
    }

    private fun listProjects(page: Int, limit: Int): MockResponse {
        val all = projects.values.toList()
        val rows = JsonArray()
        all.drop((page - 1).coerceAtLeast(0) * limit).take(limit).forEach { project ->
            rows.add(JsonObject().apply {
                addProperty("id", project.get("id").asInt)
                listOf("cliente", "projectName", "segmento", "codigo", "anviNumber", "fase").forEach { addProperty(it, project.str(it)) }
                addProperty("projectLeader", leaders.firstOrNull { it.str("id") == project.str("leaderId") }?.str("name"))
                addProperty("status", projectStatus(project))
                add("tasks", JsonObject().apply {
                    project.obj("tasks")?.entrySet()?.forEach { (key, value) ->
                        val task = value.asJsonObject
                        add(key, JsonObject().apply {
                            listOf("planned", "start", "executed").forEach { addProperty(it, task.str(it)) }
                            task.get("duration")?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull()?.let { addProperty("duration", it) }
                        })
                    }
                })
                project.get("updated_at")?.let { add("updated_at", it) }
            })
        }
        return ok {
            add("data", rows)
            addProperty("total", all.size)
            addProperty("page", page)
            addProperty("total_pages", ((all.size + limit - 1) / limit).coerceAtLeast(1))
        }
    }

    /** A manual status wins; otherwise the status follows the executed phases. */
    private fun projectStatus(project: JsonObject): String {
        val manual = project.str("manualStatus")
        if (manual == "Em Espera" || manual == "Cancelado") return manual
        val executed = project.obj("tasks")?.entrySet()?.count { it.value.asJsonObject.str("executed").isNotBlank() } ?: 0
        return when {
            executed >= 7 -> "Concluído"
            executed > 0 -> "Em andamento"
            else -> "Não iniciado"
        }
    }

    private fun saveProject(project: JsonObject): MockResponse {
        if (project.str("cliente").isBlank() || project.str("projectName").isBlank()) {
            return answer(400, fail("Cliente e projeto são obrigatórios."))
        }
        project.addProperty("updated_at", LocalDate.now().toString())
        val id = project.get("id")?.takeIf { it.isJsonPrimitive }?.asInt
        val updating = id != null && projects.containsKey(id)
        // A new project takes the highest stored id plus one, so an empty store gives 1; an id
        // that is not stored yet is replaced by that next id.
        val savedId = if (updating) id!! else (projects.keys.maxOrNull() ?: 0) + 1
        project.addProperty("id", savedId)
        val others = projects.filterKeys { it != savedId }
        projects.clear()
        projects[savedId] = project
        projects.putAll(others)
        return ok { addProperty(if (updating) "updatedId" else "insertId", savedId) }
    }

    private fun subscription(): MockResponse {
        val plan = seed.getAsJsonObject("plan")
        val nextDue = seed.getAsJsonArray("invoices").map { LocalDate.parse(it.asJsonObject.str("due_at")) }.maxOrNull()
        return ok {
            add("tenant", tenant.deepCopy())
            add("subscription", JsonObject().apply {
                addProperty("status", if (paid) "ativa" else "pendente")
                addProperty("cycle", plan.str("cycle"))
                add("plan", JsonObject().apply {
                    addProperty("name", plan.str("name"))
                    add("limits", plan.get("limits").deepCopy())
                    add("features", plan.get("features").deepCopy())
                })
                nextDue?.let {
                    addProperty("ends_at", it.toString())
                    addProperty("days_remaining", ChronoUnit.DAYS.between(LocalDate.now(), it))
                }
            })
        }
    }

    private fun invoices(limit: Int): MockResponse = ok {
        add("invoices", JsonArray().apply {
            seed.getAsJsonArray("invoices").take(limit).forEach {
                val invoice = it.asJsonObject.deepCopy()
                invoice.addProperty("status", if (paid) "paga" else "aberta")
                invoice.addProperty("amount_paid", if (paid) invoice.num("amount_total") else 0.0)
                if (paid) invoice.addProperty("paid_at", LocalDate.now().toString())
                add(invoice)
            }
        })
    }

    private fun ok(fill: JsonObject.() -> Unit) = answer(200, JsonObject().apply { addProperty("success", true); fill() })

    private fun fail(message: String) = JsonObject().apply { addProperty("success", false); addProperty("message", message) }

    private fun answer(code: Int, body: JsonElement) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private fun form(body: String): Map<String, String> = body.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun JsonObject?.num(key: String): Double = this?.str(key)?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
}
