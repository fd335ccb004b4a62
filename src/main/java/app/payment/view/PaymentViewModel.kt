/*
 * A single payment entry. Source and type may be null, and the theme defaults to LightColors.
 */
package app.payment.view

import theme.ColorScheme
import theme.LightColors

data class PaymentViewModel(
    val sum: Float,
    val purpose: String,
    val source: String?,
    val destination: String,
    val type: String?,
    var theme: ColorScheme = LightColors()
)
