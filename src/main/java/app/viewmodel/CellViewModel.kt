/*
 * Holds one label and value pair, both plain non-null strings.
 */
package app.viewmodel

data class CellViewModel(val label: String, val value: String)
