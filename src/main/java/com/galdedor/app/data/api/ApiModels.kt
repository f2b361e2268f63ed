package com.galdedor.app.data.api

import com.google.gson.JsonParser
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Turns a failed (non-2xx) Retrofit [Response] into a human-readable message.
 * Common statuses get fixed messages; otherwise the first non-blank `message`,
 * `error` or `erro` field of the JSON error body is used, falling back to
 * [fallback] for anything unrecognized (including non-JSON bodies).
 */
fun Response<*>.friendlyError(fallback: String): String =
    when (code()) {
        // These statuses always return fixed text, even when the error body carries its own
        // message.
        401 -> "Sua sessão expirou. Entre novamente."
        403 -> "Sua conta não tem permissão para esta ação."
        404 -> "O registro solicitado não foi encontrado."
        409 -> "Já existe um registro com esses dados."
        in 500..599 -> "O servidor está temporariamente indisponível."
        else -> null
    } ?: runCatching {
        // The error body is consumed by this read. An empty or non-object body throws, and
        // runCatching turns that into the fallback. Keys are tried in order and blanks are
        // skipped, so {"message":"","erro":"Limite"} yields "Limite".
        JsonParser().parse(errorBody()?.string().orEmpty()).asJsonObject
            .let { body ->
                sequenceOf("message", "error", "erro")
                    .mapNotNull { key -> body.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
                    .firstOrNull { it.isNotBlank() }
            }
    }.getOrNull() ?: fallback

/**
 * Turns a [Throwable] from a failed network call (timeout, DNS failure,
 * connection refused, TLS error, ...) into a human-readable message for the
 * specific failure mode, using [action] for anything else.
 */
fun Throwable.friendlyConnectionError(action: String): String =
    when (this) {
        is SocketTimeoutException -> "O servidor demorou para responder. Tente novamente."
        is UnknownHostException, is ConnectException -> "Sem conexão com o servidor. Verifique sua internet."
        is SSLException -> "Não foi possível estabelecer uma conexão segura."
        else -> "Falha de conexão ao $action."
    }
