/*
 * Const strings are inlined at each use, so changing a value changes what every caller sends.
 */
package app.form.actions

/**
 * Names of the form's footer actions, sent as the click value when the footer button is pressed:
 * vote again, or edit the answers.
 */
object ButtonType {
    const val REVOTE = "revote"
    const val EDIT = "edit"
}
