/*
 * Holds one project's summary and derives a weighted progress percentage from which named tasks
 * have a non-blank executed value.
 */
package com.galdedor.app.data.api

data class ProjectSummary(
    val id: Int = 0,
    val cliente: String? = null,
    val projectName: String? = null,
    val segmento: String? = null,
    val projectLeader: String? = null,
    val codigo: String? = null,
    val anviNumber: String? = null,
    val fase: String? = null,
    val status: String? = null,
    val tasks: Map<String, ProjectTask> = emptyMap(),
    val updated_at: String? = null
) {
    // ✅ CALCULA PROGRESSO COM PESOS DE CADA FASE
    val progressPercent: Int
        get() {
            // Only these seven keys count, so other task keys in the map are ignored; the weights
            // sum to 12.
            val taskWeights = mapOf(
                "kom" to 1,          // KOM: Peso 1
                "ferramental" to 3,  // Ferramental: Peso 3
                "cadBomFt" to 2,     // CAD BOM FT: Peso 2
                "tryout" to 3,       // TRYOUT: Peso 3
                "entrega" to 1,      // Entrega: Peso 1
                "psw" to 1,          // PSW: Peso 1
                "handover" to 1      // Handover: Peso 1
            )

            var completedWeight = 0
            // A missing task, or a null or blank executed value, adds nothing.
            taskWeights.forEach { (taskKey, weight) ->
                if (tasks[taskKey]?.executed?.isNotBlank() == true) {
                    completedWeight += weight
                }
            }

            val totalWeight = taskWeights.values.sum() // 12
            // The result is truncated, so kom alone gives 1/12, about 8.3, which becomes 8, while
            // kom, ferramental and cadBomFt give 6/12, which is 50.
            return ((completedWeight.toDouble() / totalWeight) * 100).toInt()
        }
}
