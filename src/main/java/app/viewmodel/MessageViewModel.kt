/*
 * Holds message text and type with an optional title; every field is a string.
 */
package app.viewmodel

data class MessageViewModel(
    val title: String?,
    val text: String,
    val type: String
)
