/*
 * Base pin-pad key holding an id, a shown value, a type and a colour theme, plus a clickable flag
 * that defaults to true.
 */
package ru.selratra.sdk.uikit.pinpad.model

import androidx.annotation.Keep
import theme.ColorScheme
import theme.LightColors

@Keep
open class Key(
    val id: Int,
    val value: String,
    val type: KeyType,
    val theme: ColorScheme = LightColors()
) {
    var isClickable = true

    enum class KeyType(val layoutId: Int) {
        DIGIT(0),
        TEXT(-1),
        ICON(-2),
        EMPTY(-3)
    }
}
