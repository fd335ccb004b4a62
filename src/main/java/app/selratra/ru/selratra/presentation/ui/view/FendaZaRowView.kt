/*
 * Shows one history row with four text fields: period, value, optional flow and fix date. A caller
 * builds a Value and passes it to bind. bind writes the texts, sets or clears the reset icon on
 * the flow view and gives all four views the theme's primary text colour. It then lets text styles
 * override size and colour, but only on views registered in viewsByKey, and the init block
 * registers just the period view.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors
import viewutils.showIcon
import viewutils.showOrHide

class FendaZaRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
): LinearLayout(context, attrs, defStyle) {

    /**
     * Input for bind: flow may be null, and theme falls back to the light scheme when the caller
     * gives none.
     */
    data class Value(
        val period: String,
        val value: String,
        val flow: String? = null,
        val fixDate: String,
        val isReset: Boolean = false,
        val isDisabled: Boolean = false,
        val textStyles: List<TextStyle> = emptyList(),
        val theme: ColorScheme = LightColors()
    )

    data class TextStyle(
        val type: String = "period",
        @DimenRes
        val sizeResId: Int,
        @ColorRes
        val colorResId: Int?
    )

    // Views that a text style can target, keyed by the style type
    private val viewsByKey = mutableMapOf<String, TextView>()
    private val periodView: TextView
    private val valueView: TextView
    private val flowView: TextView
    private val fixDateView: TextView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.view_meter_history_row, this, true)
        val containerRow: ViewGroup = root.findViewById(R.id.containerRowVG)
        periodView = root.findViewById(R.id.periodTV)
        valueView = root.findViewById(R.id.valueTV)
        flowView = root.findViewById(R.id.flowTV)
        fixDateView = root.findViewById(R.id.fixDateTV)
        viewsByKey["period"] = periodView
    }

    fun bind(value: Value) {
        periodView.text = value.period
        valueView.text = value.value
        fixDateView.text = value.fixDate
        flowView.text = value.flow
        flowView.showOrHide()
        // The else branch clears the drawable, so a reused row that showed the reset icon does not
        // keep it after binding a non-reset value.
        if (value.isReset) {
            flowView.showIcon(R.drawable.ic_refresh)
        } else {
            flowView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        val textColor = value.theme.textPrimary(context)
        listOf(
            periodView,
            valueView,
            flowView,
            fixDateView
        ).forEach {
            it.setTextColor(textColor)
        }
        // Styles run after the theme colour, so a style with a colorResId wins over textPrimary,
        // and one with a null colour changes only the size. Each pass takes the first style of its
        // type, so with two "period" styles the first one's size and colour are applied twice and
        // the second is never used.
        value.textStyles.forEach {
            val view = viewsByKey[it.type] ?: return@forEach
            val style = value.textStyles.firstOrNull { style -> style.type == it.type } ?: return@forEach

            // getDimension returns pixels, which is why the unit is COMPLEX_UNIT_PX and not sp.
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(style.sizeResId)
            )
            style.colorResId?.let {
                view.setTextColor(ContextCompat.getColor(context, it))
            }
        }
    }
}
