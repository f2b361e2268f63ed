/*
 * Holds one snapshot of a form screen: field text as strings, checkbox flags, loading and saving
 * progress, an optional error and a saved flag. All fields are val, so each change needs a new
 * instance, such as via copy().
 */
package com.galdedor.app.presentation.screens.anvis

/**
 * Every field has a default, so the no-argument constructor gives a blank form with volumeMensal
 * 1000, margemLucroMarkup 20 and status em-andamento already filled in.
 */
data class AnviFormUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val editing: Boolean = false,
    val id: String = "",
    val numero: String = "",
    val revisao: String = "",
    val cliente: String = "",
    val projeto: String = "",
    val produto: String = "",
    val volumeMensal: String = "1000",
    val dataAnvi: String = "",
    val status: String = "em-andamento",
    val margemLucroMarkup: String = "20",
    val custoUnitario: String = "",
    val custoTotalMensal: String = "",
    val precoSugerido: String = "",
    val receitaMensal: String = "",
    val lucroLiquidoMensal: String = "",
    val investimentoTotal: String = "",
    val ppap: Boolean = false,
    val viabilidadeTecnica: Boolean = false,
    val viabilidadeEconomica: Boolean = false,
    val viabilidadeComercial: Boolean = false,
    val viabilidadeFiscal: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
)
