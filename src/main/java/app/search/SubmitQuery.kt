/*
 * Search action carrying the query text field value to submit.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue

internal data class SubmitQuery(val query: TextFieldValue) : SearchAction
