/*
 * Display parameters of an appeal; the buttons and the add-message form may be null.
 */
package app.appeal2

import cg.f_2

data class Parameters(
    val title: String,
    val buttons: List<f_2<String, String>>?,
    val addMessageForm: AddMessageForm?,
)
