/*
 * Shows a vertical list of key–value rows in a RecyclerView, each row drawn by a KeyValueLineView
 * inflated from item_key_value_line. Callers pass a list of Value descriptions to setContent,
 * which builds a fresh ValueAdapter and layout manager. The adapter then binds each Value to a
 * row: texts, chevron, click handling, theme colours, optional sizes and link detection. One
 * optional click callback is shared by all rows and receives the Value of the tapped row.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.os.Build
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors
import utils.setTextOrHide

class KeyValueLineListView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, DEFAULT_STYLE) {
    /**
     * Describes one row. key and value are passed to setTextOrHide. keyMaxWidth and
     * containerPaddingsVertical are applied only when non-null, and they are pixel values because
     * they feed setMaxWidth and setPadding.
     */
    data class Value(
        val key: String? = null,
        val value: String? = null,
        val type: ValueType = ValueType.TEXT,
        val hasChevron: Boolean = false,
        var isEnable: Boolean = true,
        val id: String? = null,
        val keyMaxWidth: Int? = null,
        val containerPaddingsVertical: Int? = null,
        val theme: ColorScheme = LightColors()
    ) {
        /**
         * The type picks a Linkify mask in ValueViewHolder; TEXT has no entry there, so a TEXT
         * value is never linkified.
         */
        enum class ValueType {TEXT, SITE, PHONE, EMAIL}
    }

    init {
        // Must stay above contentRV because Kotlin runs init blocks and property initializers in
        // source order; below it, findViewById would run before the layout exists.
        LayoutInflater.from(context).inflate(R.layout.view_key_value_line_list, this, true)
    }
    private val contentRV: RecyclerView = findViewById(R.id.contentRV)

    fun setContent(content: List<Value>, onClick: ((Value?) -> Unit)? = null) {
        // The list is copied, so later edits to the caller's list do not reach the adapter; each
        // call replaces both the adapter and the layout manager.
        val adapter = ValueAdapter(content.toMutableList(), onClick)
        contentRV.adapter = adapter
        contentRV.layoutManager = LinearLayoutManager(context)
    }


    companion object {
        const val DEFAULT_STYLE = 0
    }

    inner class ValueAdapter(
        private val items: List<Value>,
        val onClick: ((Value?) -> Unit)? = null
    ) : RecyclerView.Adapter<ValueAdapter.ValueViewHolder>() {
        inner class ValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val keyValueView: KeyValueLineView = itemView.findViewById(R.id.keyValueView)
            /**
             * Maps each linkable type to the Linkify mask used at bind time.
             */
            val linkTypes: Map<Value.ValueType, Int> = mapOf(
                Value.ValueType.PHONE to Linkify.PHONE_NUMBERS,
                Value.ValueType.EMAIL to Linkify.EMAIL_ADDRESSES,
                Value.ValueType.SITE to Linkify.WEB_URLS
            )
        }


        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ValueViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_key_value_line, parent, false
            )
            return ValueViewHolder(view)
        }

        override fun onBindViewHolder(holder: ValueViewHolder, index: Int) {
            val item = items[index]
            // Wraps the shared callback in a no-argument lambda bound to this row's item, or stays
            // null when no callback was given.
            val clickHandler = onClick?.let { handler -> { handler(item) } }
            val view = holder.keyValueView
            val keyTV = view.keyTV
            val valueTV = view.valueTV
            val chevronIV = view.chevronIV
            val container = view.container
            val theme = item.theme

            keyTV.setTextOrHide(item.key)
            valueTV.setTextOrHide(item.value)

            chevronIV.isVisible = item.hasChevron

            if (clickHandler != null) {
                // View.setForeground exists only from API 23, so older devices get the click
                // listeners without the ripple.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container.foreground = ContextCompat.getDrawable(view.context, R.drawable.ripple_default)
                }

                // Listeners go on every child as well as the container, so a tap anywhere on the
                // row calls the handler.
                val clickViews = listOf(keyTV, valueTV, chevronIV, container)
                clickViews.forEach {
                    it.setOnClickListener { clickHandler() }
                }
            } else {
                container.setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.transparent))
            }

            view.applyTheme(theme)
            item.keyMaxWidth?.let { keyTV.maxWidth = it }
            item.containerPaddingsVertical?.let {
                container.setPadding(container.paddingLeft, it, container.paddingRight, it)
            }
            view.applyTheme(theme)

            // Runs after applyTheme so it can override the key colour applyTheme just set. For
            // LightColors the key gets colorKey or colorKeyDisable. Other themes keep textPrimary
            // unless the row is disabled; for example, isEnable=false with a dark theme turns the
            // key colorKeyDisable.
            when (theme) {
                is LightColors -> (if (item.isEnable) R.color.colorKey else R.color.colorKeyDisable)
                    .also { view.setKeyColor(it) }
                else -> if (!item.isEnable) {
                    keyTV.setTextColor(
                        ContextCompat.getColor(this@KeyValueLineListView.context, R.color.colorKeyDisable)
                    )
                }
            }

            // Links are added after the value text is set, since Linkify scans the TextView's
            // current text; for example, type EMAIL applies EMAIL_ADDRESSES.
            val linkTypes = holder.linkTypes
            if (linkTypes.keys.contains(item.type))
                Linkify.addLinks(valueTV, linkTypes.getValue(item.type))
        }
    }
}
