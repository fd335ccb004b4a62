/*
 * Groups the payments for one date into a single DisplayItem. The theme is mutable and defaults to
 * LightColors.
 */
package app.payment.view

import app.pincode.adapter.DisplayItem
import theme.ColorScheme
import theme.LightColors

data class PaymentDateViewModel (
    val date: String,
    val payments: ArrayList<PaymentViewModel>,
    var theme: ColorScheme = LightColors()
) : DisplayItem
