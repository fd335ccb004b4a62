/*
 * Renders meter cards, each holding a nested MeterValueAdapter in a vertical list for its
 * readings. On bind, the card's text colors, icon tint and backgrounds are chosen from the item's
 * lock flag, its lockType ("error" is the only special value) and whether the adapter theme is
 * DarkColors. Any other scheme gets the light resources. The two buttons call item-independent
 * callbacks, so their listeners are attached once per holder rather than on each bind.
 */
package app.meters.ui

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.list.BaseListAdapter
import imageload.ViewUtils
import kotlinx.android.synthetic.main.item_list_meter.view.*
import model.MeterItemPresentationModel
import theme.ColorScheme
import theme.DarkColors
import theme.LightColors

internal class MeterAdapter (
    private val onRequestClick: () -> Unit,
    private val onAppealClick: () -> Unit
) : BaseListAdapter<MeterItemPresentationModel>() {

    /**
     * This is read during bind and copied into each nested values adapter there, so a change is
     * visible only after cards are rebound.
     */
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewUtils.inflate(parent, R.layout.item_list_meter)

        return MeterViewHolder(view)
    }

    private inner class MeterViewHolder(itemView: View) : BaseViewHolder<MeterItemPresentationModel>(itemView) {
        /**
         * This takes the theme current when the holder is created; bind reassigns it because
         * recycled holders may outlive a theme change.
         */
        private val valuesAdapter = MeterValueAdapter().apply {
            this.theme = this@MeterAdapter.theme
        }

        init {
            itemView.run {
                valuesRecyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = valuesAdapter
                }

                // The callbacks receive no item or position, so every card's button triggers the
                // same action.
                requestButton.setOnClickListener { onRequestClick() }
                appealsButton.setOnClickListener { onAppealClick() }
            }
        }

        override fun bind(position: Int, item: MeterItemPresentationModel) = with(itemView) {
            valuesAdapter.theme = theme

            typeTextView.run {
                setText(item.nameByType)
                // The lock color overrides the theme, so a locked card looks the same in dark and
                // light schemes.
                setTextColor(ContextCompat.getColor(context, if (item.lock)
                    R.color.metersColorTextLock
                else when (theme) {
                    is DarkColors -> R.color.colorDesignSystemTextPrimaryDark
                    else -> R.color.colorDesignSystemTextPrimary
                }))
            }
            numberTextView.run {
                ViewUtils.bindText(this, item.number)
                setTextColor(ContextCompat.getColor(context, if (item.lock)
                    R.color.metersColorTextLock
                else when (theme) {
                    is DarkColors -> R.color.colorDesignSystemTextSecondaryDark
                    else -> R.color.colorDesignSystemTextSecondary
                }))
            }
            iconImageView.run {
                setImageResource(item.imageByType)

                // Tint precedence is lock first, then the "error" lockType, then no tint. A locked
                // card with an error therefore gets the lock color.
                if (item.lock) {
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.metersColorTextLock)))
                } else if (item.lockType == "error") {
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, when (theme) {
                        is DarkColors -> R.color.colorDesignSystemTextSecondaryDark
                        else -> R.color.colorDesignSystemTextSecondary
                    })))
                } else {
                    drawable.setTintList(null)
                }

                invalidate()
            }
            // An "error" lockType switches the card border to the attention drawable of the
            // current scheme; every other value uses the normal card background.
            containerMetersBorderVG.setBackgroundResource(
                if (item.lockType == "error") {
                    when (theme) {
                        is DarkColors -> R.drawable.background_meters_card_attentions_dark
                        else -> R.drawable.background_meters_card_attentions
                    }
                } else {
                    when (theme) {
                        is DarkColors -> R.drawable.background_meters_card_dark
                        else -> R.drawable.background_meters_card
                    }
                }
            )

            // The button row is hidden only when both labels are empty. Each button is shown only
            // when it has a label, and its text is the label itself.
            buttonsLinearLayout.visibility = if (item.requestButton.isNotEmpty() ||
                item.appealsButton.isNotEmpty()) View.VISIBLE else View.GONE

                requestButton.run {
                visibility = if (item.requestButton.isNotEmpty()) View.VISIBLE else View.GONE
                text = item.requestButton
            }
            appealsButton.run {
                visibility = if (item.appealsButton.isNotEmpty()) View.VISIBLE else View.GONE
                text = item.appealsButton
            }

            // A null or empty lockMessages hides the whole message panel. Otherwise the panel is
            // shown with an attention background for "error", and a transparent background for any
            // other lockType.
            if (!item.lockMessages.isNullOrEmpty()) {
                messagesRelativeLayout.visibility = View.VISIBLE
                messagesRelativeLayout.setBackgroundResource(
                    if (item.lockType == "error") {
                        when (theme) {
                            is DarkColors -> R.drawable.background_meter_item_messages_attention_dark
                            else -> R.drawable.background_meter_item_messages_attention
                        }
                    } else android.R.color.transparent
                )

                messagesTextView.run {
                    this.text = item.lockMessages
                    setTextColor(
                        ContextCompat.getColor(itemView.context,
                            when {
                                // Text color precedence is error, then lock, then the scheme's
                                // secondary color. For example, lock true with lockType "error"
                                // gives the error color, not the lock color.
                                item.lockType in arrayOf("error") -> when (theme) {
                                    is DarkColors -> R.color.colorDesignSystemStatusErrorDark
                                    else -> R.color.colorDesignSystemStatusError
                                }
                                item.lock -> R.color.metersColorTextLock
                                else -> when (theme) {
                                    is DarkColors -> R.color.colorDesignSystemTextSecondaryDark
                                    else -> R.color.colorDesignSystemTextSecondary
                                }
                            }
                        )
                    )
                }
            } else {
                messagesRelativeLayout.visibility = View.GONE
            }

            // Hands this card's readings to the nested adapter, after its theme was updated above,
            // so the values are bound with the current scheme.
            valuesAdapter.setItems(item.values)
            requestButton.visibility = if (item.requestButton.isNotEmpty()) View.VISIBLE else View.GONE
            // Restyles the button on every bind so a recycled card picks up the current scheme's
            // border and text color.
            setupButton(requestButton, theme)
            appealsButton.visibility = if (item.appealsButton.isNotEmpty()) View.VISIBLE else View.GONE
            setupButton(appealsButton, theme)
        }
        /**
         * Only DarkColors selects the dark border and text resources; every other ColorScheme gets
         * the light ones.
         */
        private fun setupButton(button: Button, theme: ColorScheme) {
            val isDarkTheme = theme is DarkColors

            // Устанавливаем фон
            val backgroundResId = if (isDarkTheme) {
                R.drawable.background_blue_border_button_dark
            } else {
                R.drawable.background_blue_border_button
            }
            button.setBackgroundResource(backgroundResId)

            // Устанавливаем цвет текста
            val textColorResId = if (isDarkTheme) {
                R.color.metersColorTextButtonDark
            } else {
                R.color.metersColorTextButton
            }
            val textColor = ContextCompat.getColor(button.context, textColorResId)
            button.setTextColor(textColor)
        }
    }
}
