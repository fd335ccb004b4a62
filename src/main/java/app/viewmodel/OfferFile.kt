/*
 * Pairs a name with a URL string; both are required and read-only.
 */
package app.viewmodel

data class OfferFile(
    val name: String,
    val url: String
)
