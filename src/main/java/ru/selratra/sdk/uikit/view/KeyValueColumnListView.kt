/*
 * Shows a list of key/value rows in a RecyclerView, each row rendered by a KeyValueColumnView.
 * Rows are supplied through the companion setItems, which installs a new Adapter with no click
 * handler and a LinearLayoutManager; until then the list uses an empty adapter. applyTheme writes
 * the scheme into every row's Value and rebinds, so colors flow through onBindViewHolder rather
 * than being set on views directly.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import theme.LightColors

class KeyValueColumnListView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * Starts empty and unattached, so applyTheme called before setItems only touches this empty
     * list.
     */
    private var adapter = Adapter(ArrayList(), null)

    private val content: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_key_value_column_list, this, true)
        content = findViewById(R.id.contentRV)
    }

    fun applyTheme(theme: ColorScheme) {
        // toMutableList in setItems copies the list but not the Values, so this also changes the
        // theme in the caller's Value objects.
        adapter.items.forEach { it.theme = theme }
        adapter.notifyDataSetChanged()
    }

    class Adapter(
        val items: List<Value>,
        val onClick: ((Value) -> Unit)?
    ) : RecyclerView.Adapter<Adapter.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_key_value_column, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // Wraps the listener into a no-argument closure bound to this row's item. With no
            // onClick it stays null, so the row view gets no click listeners.
            val clickHandler: (() -> Unit)? = onClick?.let { listener -> { listener(item) } }
            holder.keyValueView.bind(item.key, item.value, item.hasChevron, item.theme, clickHandler)
            // Only PHONE, EMAIL and SITE have masks. For a SITE row, Linkify.WEB_URLS makes URLs
            // in the value clickable, while a TEXT row is left as plain text.
            if (holder.valueColors.containsKey(item.type)) {
                val linkify: (TextView) -> Unit = { Linkify.addLinks(it, holder.valueColors.getValue(item.type)) }
                with(holder.keyValueView) {
                    linkify(value)
                }
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val keyValueView = view.findViewById<KeyValueColumnView>(R.id.keyValueView)

            // Linkify masks for the value types that get clickable links
            val valueColors = mapOf(
                Value.ValueType.PHONE to Linkify.PHONE_NUMBERS,
                Value.ValueType.EMAIL to Linkify.EMAIL_ADDRESSES,
                Value.ValueType.SITE to Linkify.WEB_URLS,
            )

        }

    }

    data class Value(
        val key: String?,
        val value: String,
        val type: ValueType = ValueType.TEXT,
        val hasChevron: Boolean = false,
        var theme: ColorScheme = LightColors(),
        val valueThemeColor: Int? = null
    ) {

        enum class ValueType(type: String) {
            TEXT("text"),
            SITE("site"),
            PHONE("phone"),
            EMAIL("email")
        }

    }

    companion object {

        fun setItems(
            view: KeyValueColumnListView,
            items: ArrayList<Value>
        ) {
            view.adapter = Adapter(items.toMutableList(), null)
            view.content.adapter = view.adapter
            view.content.layoutManager = LinearLayoutManager(view.context)
        }

    }

}
