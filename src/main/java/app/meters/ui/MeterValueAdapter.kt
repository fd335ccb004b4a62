/*
 * Renders the editable readings of one meter. Each holder keeps a decimal input filter and a text
 * watcher that writes typed text back into item.value, so the list's models are edited in place. A
 * locked item disables its input and shows all texts in the lock color. The watcher from the
 * previous bind is detached before new text is set, so recycling a row never copies one item's
 * text into another.
 */
package app.meters.ui

import android.graphics.PorterDuff
import android.os.Build
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.list.BaseListAdapter
import imageload.ValueTextWatcher
import imageload.ViewUtils
import kotlinx.android.synthetic.main.item_list_meter_value.view.*
import model.ValuePresentationModel
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors
import view.DecimalInputFilter

internal class MeterValueAdapter : BaseListAdapter<ValuePresentationModel>() {

    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A font scale above 1.0 selects the large layout; for example, 1.15 picks it, while
        // exactly 1.0 does not. Any exception while reading the app resources falls back to the
        // normal layout.
        val layoutResId = try {
            if (BaseApp.instance.resources.configuration.fontScale > 1.0f)
                R.layout.item_list_meter_value_large_font_scale
            else
                R.layout.item_list_meter_value
        } catch (e: Exception) {
            R.layout.item_list_meter_value
        }

        val view = ViewUtils.inflate(parent, layoutResId)
        return MeterValueViewHolder(view)
    }

    private inner class MeterValueViewHolder(itemView: View) : BaseViewHolder<ValuePresentationModel>(itemView) {
        private var textWatcher: ValueTextWatcher? = null
        /**
         * A single filter instance per holder, reused across every bind of that holder.
         */
        private val inputFilter: InputFilter = DecimalInputFilter(9, 5, 0)

        /**
         * The lock color replaces the requested color whenever item.lock is true, whatever the
         * theme.
         */
        private fun applyTextColor(view: TextView, colorResId: Int, item: ValuePresentationModel) {
            val finalColorResId = if (item.lock) {
                R.color.metersColorTextLock // Цвет для заблокированного состояния
            } else {
                colorResId
            }
            view.setTextColor(ContextCompat.getColor(view.context, finalColorResId))
        }
        override fun bind(position: Int, item: ValuePresentationModel) = with(itemView) {
            valueContainerRelativeLayout.run {
                background = ContextCompat.getDrawable(
                    context,
                    if (theme is DarkColors) R.drawable.background_meter_value_active_dark
                    else R.drawable.background_meter_value_active
                )
            }

            titleTextView.run {
                ViewUtils.bindText(this, item.title)
                applyTextColor(
                    this,
                    if (theme is DarkColors) R.color.colorDesignSystemTextSecondaryDark
                    else R.color.colorDesignSystemTextSecondary,
                    item
                )
                // The title background follows the scheme: the additional card color in dark mode,
                // the plain background otherwise.
                setBackgroundColor(
                    if (theme is DarkColors) theme.backgroundCardAdditional(itemView.context)
                    else theme.background(itemView.context)
                )
            }

            unitTextView.run {
                ViewUtils.bindText(this, item.unit)
                applyTextColor(
                    this,
                    if (theme is DarkColors) R.color.colorDesignSystemTextSecondaryDark
                    else R.color.colorDesignSystemTextSecondary,
                    item)
                background = ContextCompat.getDrawable(
                    itemView.context,
                    if (theme is DarkColors) R.drawable.background_meter_unit_dark
                    else R.drawable.background_meter_unit
                )
            }

            detailsTextView.run {
                ViewUtils.bindText(this, item.details)
                applyTextColor(
                    this,
                    if (theme is DarkColors) R.color.colorDesignSystemTextSecondaryDark
                    else R.color.colorDesignSystemTextSecondary,
                    item)
            }

            valueEditText.run {
                // Replaces any filters from the layout, leaving this decimal filter as the only
                // one.
                filters = listOf(inputFilter).toTypedArray()
                isEnabled = !item.lock

                // The old watcher's lambda still points at the previously bound item. Removing it
                // before setText keeps that text from being written into the wrong model.
                textWatcher?.let { watcher -> removeTextChangedListener(watcher); textWatcher = null }
                setText(item.value)
                applyTextColor(
                    this,
                    if (theme is DarkColors) R.color.colorDesignSystemTextPrimaryDark
                    else R.color.colorDesignSystemTextPrimary,
                    item)

                tag = position
                // textWatcher was cleared just above, so a new watcher bound to the current item
                // is created on every bind. It is created after setText, so the initial text is
                // not echoed back into item.value.
                if (textWatcher == null) {
                    textWatcher = ViewUtils.bindValueWatcher(this) { item.value = it }
                }

                applyContainerBackground()

                onFocusChangeListener = ValueFocusListener(position, this@MeterValueViewHolder)

                // textCursorDrawable needs API 29. The first bind loads the scheme's cursor
                // drawable; later binds recolor the existing one with SRC_IN, which keeps the
                // cursor's shape and replaces its color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (textCursorDrawable == null) {
                        textCursorDrawable = ContextCompat.getDrawable(
                            context,
                            if (theme is DarkColors) R.drawable.background_input_cursor_dark
                            else R.drawable.background_input_cursor
                        )
                    } else {
                        textCursorDrawable!!.setColorFilter(
                            ContextCompat.getColor(context,
                                if (theme is DarkColors) R.color.colorInputCursorDark
                                else R.color.colorInputCursor),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }
            }
        }

        /**
         * Sets the container back to the active drawable for the current scheme, the same choice
         * made at the start of bind.
         */
        private fun applyContainerBackground() {
            itemView.valueContainerRelativeLayout.run {
                setBackgroundResource(if (theme is DarkColors) R.drawable.background_meter_value_active_dark
                else R.drawable.background_meter_value_active)
            }
        }
    }
}
