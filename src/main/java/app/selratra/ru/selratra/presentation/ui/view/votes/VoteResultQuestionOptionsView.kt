/*
 * Shows a question's answer options as a vertical RecyclerView list, each row with a percent,
 * option text, optional image and a mark for the user's own answer. The init step inflates the
 * layout, attaches a LinearLayoutManager and the one OptionsAdapter held in the adapter field.
 * Callers fill adapter.items with Value rows, and an image tap travels from a row's listener
 * through the adapter's lambda to whatever onImageClick holds now.
 */
package app.selratra.ru.selratra.presentation.ui.view.votes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import imageload.ImageLoader
import imageload.ViewUtils
import theme.ColorScheme

class VoteResultQuestionOptionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    var onImageClick: (String) -> Unit = {}

    // Forwards to the current onImageClick, so later assignments are honoured
    val adapter = OptionsAdapter { onImageClick(it) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vote_result_question_options, this, true)
        findViewById<RecyclerView>(R.id.optionListRV).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    /**
     * Data for one row; percent and option are plain strings shown as given, with no formatting
     * here.
     */
    data class Value(
        val id: String,
        val percent: String,
        val option: String,
        val urlImage: String?,
        val isMuAnswer: Boolean,
        val theme: ColorScheme
    )

    class OptionsAdapter(
        @JvmField val onImageClick: (String) -> Unit
    ) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
        /**
         * Plain mutable list read by getItemCount and onBindViewHolder; after changing it, a
         * caller must notify the adapter for rows to update.
         */
        val items = mutableListOf<Value>()

        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = items[position]
            holder.percentText.text = item.percent

            ViewUtils.bindText(holder.optionText, item.option)

            // Null becomes an empty string, so a null or empty url both hide the image card and
            // skip loading.
            val urlImage = item.urlImage.orEmpty()
            holder.cardImage.isVisible = urlImage.isNotEmpty()
            urlImage.takeIf { it.isNotEmpty() }?.let {
                ImageLoader.loadImage(holder.image, it)
                // The listener passes the url of the row bound here, captured at bind time.
                holder.image.setOnClickListener { onImageClick(urlImage) }
            }

            holder.answerMark.isVisible = item.isMuAnswer

            val context = holder.itemView.context
            val theme = item.theme
            val textPrimaryColor = theme.textPrimary(context)
            val textAdditionalColor = theme.textAdditional(context)

            // Colors come from each row's own theme, so every bind resets them on a recycled
            // holder.
            holder.percentText.setTextColor(theme.accent(context))
            holder.optionText.setTextColor(textPrimaryColor)
            holder.answerMark.setTextColor(textAdditionalColor)
        }

        /**
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.item_vote_result_question_option, parent, false)
            )

        inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            // These lookups run once per holder and are reused on every later bind.
            val percentText: TextView = itemView.findViewById(R.id.percentTV)
            val optionText: TextView = itemView.findViewById(R.id.optionTV)
            val cardImage: CardView = itemView.findViewById(R.id.cardImageCV)
            val image: ImageView = itemView.findViewById(R.id.imageIV)
            val answerMark: TextView = itemView.findViewById(R.id.answerMarkTV)
        }

    }

}
