/*
 * Title, an ArrayList of Button2 entries and an optional Feedback form.
 */
package request

import forms.Button2

data class Parameters(
    val title: String,
    val buttons: ArrayList<Button2>,
    val feedback: Feedback?,
)
