/*
 * Holds shared Compose building blocks for the screens: fields, buttons, error, loading and empty
 * states, a top bar, a status label, a form progress card and a date field. None of them keeps
 * state of its own. Each draws only the values it is given and reports input or clicks through
 * callbacks, so the calling screen owns every value. Several take a blank or null argument as a
 * cue to draw less, or a fallback.
 */
package com.galdedor.app.presentation.components

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.util.Locale

/** Shows the message in the error colour; an empty message shows nothing. */
@Composable
fun ErrorMessage(error: String) {
    // Returning before Text means an empty message takes no space, not even its bottom padding.
    if (error.isEmpty()) return
    Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(bottom = 12.dp))
}

/**
 * This is a single-line field. isPassword both masks the text and asks for a password keyboard.
 */
@Composable
fun GaldedorTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    isPassword: Boolean = false,
    enabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Default
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        enabled = enabled,
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text,
            imeAction = imeAction
        ),
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
    )
}

/**
 * isLoading only adds a spinner before the label and does not block clicks; only enabled does
 * that.
 */
@Composable
fun GaldedorButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false
) {
    // fillMaxWidth is appended to whatever modifier the caller passes.
    Button(onClick = onClick, enabled = enabled, modifier = modifier.fillMaxWidth()) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp).size(18.dp), strokeWidth = 2.dp)
        }
        Text(text)
    }
}

/**
 * Each press of the button calls onRetry; the block stays until the caller stops showing it.
 */
@Composable
fun ErrorBlock(message: String, onRetry: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF1F1))
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(message, color = Color(0xFF9F1239))
            Button(onClick = onRetry) { Text("Tentar novamente") }
        }
    }
}

@Composable
fun LoadingBlock(text: String) {
    // Draws a centred spinner with the given text under it, across the full width.
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        CircularProgressIndicator()
        Text(text, color = Color.Gray)
    }
}

@Composable
fun EmptyBlock(text: String) {
    // The gap comes only from padding; the text is not centred.
    Text(text, color = Color.Gray, modifier = Modifier.fillMaxWidth().padding(24.dp))
}

/** The screens' own top bar: back, title and, where given, refresh. */
@Composable
fun NativeTopBar(title: String, onBack: () -> Unit, onRefresh: (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary).padding(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar", tint = MaterialTheme.colorScheme.onPrimary)
        }
        // weight(1f) lets the title fill the space between the back and refresh buttons, which
        // pushes refresh to the end of the bar.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.titleLarge
        )
        // The refresh button exists only when a callback is given.
        if (onRefresh != null) {
            IconButton(onClick = onRefresh) {
                Icon(Icons.Default.Refresh, contentDescription = "Atualizar", tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
}

/** The status as a small coloured label: green when done or active, red when cancelled or late. */
@Composable
fun StatusPill(status: String) {
    // Lower-casing with ROOT keeps the substring checks below independent of the device language.
    val value = status.lowercase(Locale.ROOT)
    // Matching is by substring, and the first list is tested first, so a status that contains
    // fragments from both lists takes the first colours. For example, "Concluído" contains
    // "conclu" and shows green, "Vencida" contains "vencid" and shows red, and "Em andamento"
    // matches neither and gets the fallback pair.
    val (background, foreground) = when {
        listOf("conclu", "aprov", "ativ", "pag", "paid", "active").any { it in value } -> Color(0xFFDCFCE7) to Color(0xFF166534)
        listOf("cancel", "reprov", "vencid", "atras", "overdue", "inadimpl").any { it in value } -> Color(0xFFFEE2E2) to Color(0xFF991B1B)
        else -> Color(0xFFFEF3C7) to Color(0xFF92400E)
    }
    // A blank status matches no fragment, so it shows "Sem status" in the fallback colours.
    Text(
        status.ifBlank { "Sem status" },
        color = foreground,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.background(background, RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp)
    )
}

/** Progress of a form (done/total), what is still pending, warnings and tips. */
@Composable
fun ModuleGuidanceCard(title: String, summary: GuidanceSummary, tips: List<String>) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFEFF6FF))
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("${summary.completed}/${summary.total} etapas concluídas")
            // A total of 0 gives 0 rather than dividing by zero; for 3 of 4 steps done the bar
            // shows 0.75.
            LinearProgressIndicator(
                progress = { if (summary.total == 0) 0f else summary.completed.toFloat() / summary.total },
                modifier = Modifier.fillMaxWidth()
            )
            // Each pending item, warning and tip gets its own line with a fixed prefix, and empty
            // lists add nothing.
            summary.pending.forEach { Text("Pendente: $it", color = Color(0xFF92400E)) }
            summary.warnings.forEach { Text("Atenção: $it", color = Color(0xFF991B1B)) }
            tips.forEach { Text("Dica: $it", color = Color.Gray, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** A yyyy-MM-dd date: typed, or picked in the platform's date dialog. */
@Composable
fun NativeDateField(label: String, value: String, onValueChange: (String) -> Unit) {
    val context = LocalContext.current
    // Typed text goes to onValueChange unchanged, and only a date picked in the dialog is
    // formatted here. The icon opens the dialog at the field's date, or today when the text does
    // not parse. The dialog counts months from 0, so the start month is lowered by one and the
    // picked month raised by one: March opens as index 2 and is written back as 03.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text("AAAA-MM-DD") },
        singleLine = true,
        trailingIcon = {
            IconButton(onClick = {
                val initial = runCatching { LocalDate.parse(value) }.getOrDefault(LocalDate.now())
                DatePickerDialog(context, { _, year, month, day ->
                    onValueChange(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
                }, initial.year, initial.monthValue - 1, initial.dayOfMonth).show()
            }) {
                // The icon is the only thing that opens the dialog; tapping the text just edits
                // it.
                Icon(Icons.Default.DateRange, contentDescription = "Escolher data")
            }
        }
    )
}
