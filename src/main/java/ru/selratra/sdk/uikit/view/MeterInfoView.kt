/*
 * Shows one meter as a row with type, number, icon and status, coloured by lock state and theme.
 * All binding goes through the companion function bind, which fills a given view from a Value and
 * sets a click listener that passes that Value back. Because bind sits inside the class, it can
 * reach the private child views.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.DarkColors
import utils.setTextOrHide

class MeterInfoView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {


    data class Value(
        val type: String,
        val number: String,
        val iconResId: Int,
        val isLock: Boolean = false,
        val lockType: String? = null,
        val status: String?,
        val theme: ColorScheme
    )

    init{
        /**
         * Must precede the findViewById property initializers, which run in source order.
         */
        LayoutInflater.from(context).inflate(R.layout.view_meter_info, this, true)
    }
    private val typeTextView = findViewById<TextView>(R.id.typeTextView)
    private val numberTextView: TextView = findViewById(R.id.numberTextView)
    private val iconImageView = findViewById<ImageView>(R.id.iconImageView)
    private val statusTV = findViewById<TextView>(R.id.statusTV)


    companion object {
        const val DEFAULT_STYLE = 0

        // A locked meter uses metersColorTextLock for type, number and icon, ahead of any theme.
        // Otherwise DarkColors picks the dark design-system colours and any other theme picks the
        // light ones; for example, isLock=false with DarkColors gives the type
        // colorDesignSystemTextPrimaryDark.
        fun bind(view: MeterInfoView, value: Value, onClick: (Value?) -> Unit = {}) {
            with(view) {
                typeTextView.setText(value.type)
                val theme = value.theme
                val isLock = value.isLock
                val typeColor =  when {
                    isLock -> R.color.metersColorTextLock
                    theme is DarkColors -> R.color.colorDesignSystemTextPrimaryDark
                    else -> R.color.colorDesignSystemTextPrimary
                }
                typeTextView.setTextColor(ContextCompat.getColor(typeTextView.context, typeColor))
                with(view.numberTextView) {
                    setTextOrHide(value.number)
                    val numberColor = when {
                        isLock -> R.color.metersColorTextLock
                        theme is DarkColors -> R.color.colorDesignSystemTextSecondaryDark
                        else -> R.color.colorDesignSystemTextSecondary
                    }
                    setTextColor(ContextCompat.getColor(this.context, numberColor))
                }
                with(iconImageView){
                    setImageResource(value.iconResId)
                    // The tint changes only for a locked meter or a non-empty lockType. With
                    // isLock=false and a non-empty lockType the icon gets metersColorTextDisable;
                    // with neither, no tint is set here.
                    when {
                        isLock -> ImageViewCompat.setImageTintList(
                            this, ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.metersColorTextLock))
                        )
                        !value.lockType.isNullOrEmpty() -> ImageViewCompat.setImageTintList(
                           this, ColorStateList.valueOf(
                           ContextCompat.getColor(context, R.color.metersColorTextDisable))
                       )
                    }
                }
                // Status is optional and goes through setTextOrHide.
                view.statusTV.setTextOrHide(value.status)

                // The listener is set on the whole MeterInfoView, the receiver of with(view), and
                // hands back the bound value.
                setOnClickListener { onClick(value) }
            }
        }
    }
}
