/*
 * Renders one card per counter record. Each card gets theme colours, a meter info header and a
 * nested list of that record's history rows. The adapter's theme field is read during bind, so a
 * new theme shows on the next bind. Each view holder owns one CounterHistoryAdapter, which gets
 * the same theme and the record's history list on every bind.
 */
package fendaza

import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.CountersTableHeaderView
import imageload.inflate
import app.list.BaseListAdapter
import app.counter.presentation.CounterDataPresentationModel
import ru.selratra.sdk.uikit.view.MeterInfoView
import theme.ColorScheme
import theme.LightColors

class CounterDataAdapter : BaseListAdapter<CounterDataPresentationModel>() {

    /**
     * Defaults to the light scheme. View holders read it during bind, so setting it only affects
     * cards bound afterwards.
     */
    var theme: ColorScheme = LightColors()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same card layout; viewType is not used.
        return CounterDataViewHolder(parent.inflate(R.layout.item_counter_data))
    }

    inner class CounterDataViewHolder(itemView: View) :
        BaseListAdapter.BaseViewHolder<CounterDataPresentationModel>(itemView) {

        /**
         * One nested adapter per holder, reused for every record this holder is later bound to.
         */
        val historyAdapter = CounterHistoryAdapter()

        init {
            // The nested list is set up once per holder rather than per bind. The theme given here
            // is the outer value at creation time.
            itemView.findViewById<RecyclerView>(R.id.counterHistoryRecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                historyAdapter.theme = theme
                adapter = historyAdapter
            }
        }

        override fun bind(position: Int, item: CounterDataPresentationModel) {
            val value = item as CounterDataPresentationModel

            // Copied again on every bind because the outer theme may have changed since the holder
            // was created. History rows read it when they bind, which happens after setItems
            // below.
            historyAdapter.theme = theme

            // цвета карточки, шапки таблицы и разделителя
            val pageColor = theme.background(itemView.context)
            val dividerColor = theme.dividerLine(itemView.context)
            val cardBackgroundColor = theme.backgroundCardAdditional(itemView.context)
            itemView.findViewById<ConstraintLayout>(R.id.containerCardVG)
                .setBackgroundColor(cardBackgroundColor)
            itemView.findViewById<CountersTableHeaderView>(R.id.counterTableHeaderView)
                .setBackgroundColor(pageColor)

            // All four header column titles are looked up inside the header view and share the
            // secondary text colour.
            itemView.findViewById<CountersTableHeaderView>(R.id.counterTableHeaderView).apply {
                val tableHeaderBgColor = theme.backgroundCardAdditional(context)
                val tableHeaderTitleColor = theme.textSecondary(context)
                setBackgroundColorCustom(tableHeaderBgColor)
                listOf(R.id.periodTextView, R.id.valueTextView, R.id.flowTextView, R.id.fixDateTextView).map { findViewById<TextView>(it) }.forEach {
                    it.setTextColor(tableHeaderTitleColor)
                }
            }
            itemView.findViewById<LinearLayout>(R.id.counterInfoVG).setBackgroundColor(cardBackgroundColor)
            itemView.findViewById<View>(R.id.counterDataDividerView).setBackgroundColor(dividerColor)

            // The status label is only passed when the counter is replaced; otherwise it is null.
            // After the header is bound, the record's history list is handed to the nested
            // adapter.
            itemView.context.let { context ->
                val meterInfoValue = MeterInfoView.Value(
                    context.getString(value.nameByType),
                    value.counterSerial,
                    value.imageByType,
                    status = value.isReplaced.let { if (it) context.getString(R.string.consumption_replaced_2) else null },
                    theme = theme
                )
                MeterInfoView.bind(itemView.findViewById(R.id.meterInfoView), meterInfoValue)
            }

            (itemView.findViewById<RecyclerView>(R.id.counterHistoryRecyclerView).adapter as CounterHistoryAdapter)
                .setItems(value.counterHistories)
        }
    }
}
