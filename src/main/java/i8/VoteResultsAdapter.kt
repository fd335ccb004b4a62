/*
 * Binds a list of vote question results to RecyclerView rows. Each row fills a
 * VoteResultQuestionItemView with a 1-based order label, the question text, the percentage for
 * each option, and the first attached file shown either as an image preview or as a list of
 * attachments. The owner sets the public items list and theme. The adapter sends no change
 * notifications for its own list, so the owner must dispatch them, for example through a
 * ResultsDiffCallback diff. File and image clicks from every row go to the two constructor
 * lambdas, so the adapter opens nothing itself.
 */
package i8

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.app.BaseApp
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteResultQuestionItemView
import app.selratra.ru.selratra.presentation.ui.view.votes.VoteResultQuestionOptionsView
import imageload.AppHelper
import extensions.loadImage
import extensions.setTextOrHide
import attachments.AttachedFile
import app.vote2.VoteQuestionResultItem
import theme.ColorScheme
import theme.LightColors

/**
 * Адаптер вопросов и опций с результатами проголосвавших.
 * @see VoteResultQuestionItemView
 */
class VoteResultsAdapter(
    private val onFileClick: (String, String?) -> Unit,
    private val onImageClick: (String) -> Unit
) : RecyclerView.Adapter<VoteResultsAdapter.ItemViewHolder>() {

    /**
     * The owner fills and clears this list directly. getItemCount and the last-row divider check
     * both read it, so any change needs a notification to the adapter afterwards.
     */
    val items = mutableListOf<VoteQuestionResultItem>()

    /**
     * Read on each bind and copied into the row and option views, so a change only affects rows
     * bound later. It stays LightColors until the owner sets it.
     */
    var theme: ColorScheme = LightColors()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        with(holder) {
            val item = items[position]
            // The shown order number is 1-based, so position 0 is labelled "1". The raw position
            // is passed separately for the divider check.
            bind(item, (position + 1).toString(), position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_vote_question_result, parent, false)
        )
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val resultView: VoteResultQuestionItemView =
            itemView.findViewById(R.id.voteQuestionResultView)
        val divider: View = itemView.findViewById(R.id.dividerV)

        fun bind(item: VoteQuestionResultItem, order: String, position: Int) {
            // Captured before entering with(resultView), because inside that block the name theme
            // may resolve to the view's own property instead of the adapter's.
            val currentTheme = theme
            with(resultView) {
                theme = currentTheme

                val orderFormatted =
                    context.getString(R.string.vote_question_order_formatted, order)
                orderText.setTextOrHide(orderFormatted)

                questionText.setText(item.questionResult.question)

                // Text-input questions show the no-data label instead of percentages, and the
                // options list is hidden for them further down.
                noDataText.visibility = if (item.isTextInput) View.VISIBLE else View.GONE

                with(optionsView) {
                    onImageClick = { this@VoteResultsAdapter.onImageClick(it) }
                    val optionItems =
                        item.options.map {
                            val optionId = it.optionId
                            // Turns the fraction into a percentage and round-trips it through a
                            // string into a Float. For example, 0.125 becomes 12.5, which is not
                            // whole, so it is formatted as 12.50 and then shortened below to 12.5.
                            // A value of 0.5 gives 50.0 and prints as 50. If parsing fails, the
                            // text is empty and the label is just the percent sign.
                            val percentageString = (it.percent * 100).toString().toFloatOrNull()
                            var percentFormatted: String =
                                if (percentageString != null)
                                    // String.format uses the default locale, which may write a
                                    // comma as the decimal separator; the replace turns it into a
                                    // dot before the trailing-zero check.
                                    if ((percentageString % 1) == 0f)
                                        percentageString.toInt().toString()
                                    else String.format("%.2f", percentageString).replace(",", ".")
                                else ""
                            // Drops a single trailing zero after the decimal point
                            try {
                                if (percentFormatted.contains(".") && percentFormatted.length > 1 && percentFormatted.last() == '0') {
                                    percentFormatted = percentFormatted.removeRange(percentFormatted.lastIndex, percentFormatted.length)
                                }
                            } catch (_: Exception) {}
                            val itemOption = it.option
                            val urlImg = it.optImage
                            // A missing flag counts as not the user's answer.
                            val isMyAnswer = it.isMyAnswer ?: false
                            VoteResultQuestionOptionsView.Value(
                                optionId, "$percentFormatted%", itemOption, urlImg, isMyAnswer, currentTheme
                            )
                        }

                    adapter.apply {
                        // The nested options list is replaced wholesale and fully redrawn on every
                        // bind, because a recycled holder may have shown another question's
                        // options.
                        items.clear()
                        items.addAll(optionItems)
                        notifyDataSetChanged()
                    }
                    // Options are shown only when there is at least one and the question is not a
                    // text input.
                    visibility =
                        if (item.options.isNotEmpty() && item.isTextInput.not()) View.VISIBLE else View.GONE
                }

                // Both file views are hidden first so a recycled holder does not keep the image or
                // attachments of its previous question. The block below re-shows at most one of
                // them, because the two conditions exclude each other.
                with(attachmentsView) {
                    visibility = View.GONE
                }
                with(imageCard){ visibility = View.GONE }

                // Only the first file decides the layout. If it is an image with a non-empty URL,
                // it alone is previewed. Otherwise, if its URL is non-empty, every file of the
                // question goes into the attachments list. With no files, both views stay hidden.
                item.questionResult.files.let { files ->
                    files.firstOrNull()?.let { file ->
                        val filePath = file.url
                        val isImageUrl = AppHelper.isImage(file.extensions)

                        with(imageCard) { visibility = if (filePath.isNotEmpty() && isImageUrl) View.VISIBLE else View.GONE }
                        with(image) {
                            if (filePath.isNotEmpty() && isImageUrl) loadImage(image, filePath)

                            // The listener is set even when the preview is hidden, and it ignores
                            // an empty URL.
                            setOnClickListener { if (filePath.isNotEmpty()) this@VoteResultsAdapter.onImageClick(filePath) }
                        }

                        if ((filePath.isNotEmpty()) && !isImageUrl) {
                            with(attachmentsView) {
                                visibility = View.VISIBLE
                                show(
                                    list = files.map {
                                        var sizeShort: String
                                        try {
                                            // size is text. When it parses as a byte count it is
                                            // shortened to a readable unit; otherwise the parse
                                            // exception is caught and the raw string is shown.
                                            sizeShort = Formatter.formatShortFileSize(BaseApp.instance, it.size.toLong())
                                        } catch (e: Exception) {
                                            sizeShort = it.size
                                        }
                                        AttachedFile(
                                            it.id.toLong(),
                                            it.title,
                                            sizeShort,
                                            it.extensions,
                                            it.url
                                        )
                                    }.toMutableList(),
                                    theme = currentTheme,
                                    onClick = { file ->
                                        this@VoteResultsAdapter.onFileClick(file.url, file.extension)
                                    }
                                )
                            }
                        }
                    }
                }

                // Text colours come from the theme assigned to the row at the start of bind.
                val topTextColor = theme.statusInfo(context)
                val baseTextColor = theme.textSecondary(context)
                val accentTextColor = theme.accent(context)

                resultView.apply {
                    questionText.apply { setTextColor(topTextColor) }
                    orderText.apply { setTextColor(baseTextColor) }
                    noDataText.apply { setTextColor(accentTextColor) }
                    // The row's own file and image callbacks are also routed to the adapter's
                    // lambdas.
                    onFileClick = { url, type -> this@VoteResultsAdapter.onFileClick(url, type) }
                    onImageClick = { this@VoteResultsAdapter.onImageClick(it) }
                }
            }
            // Every row except the last shows a divider, judged against the adapter's current
            // list.
            divider.visibility = if (position != items.lastIndex) View.VISIBLE else View.GONE
            divider.setBackgroundColor(theme.dividerLine(itemView.context))
        }
    }

    /**
     * Compares the snapshot taken before an update with the adapter's list after it has been
     * refilled.
     */
    class ResultsDiffCallback(
        private val oldList: List<VoteQuestionResultItem>,
        private val newList: List<VoteQuestionResultItem>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Entries match only when equal as whole objects, so an entry whose equality changes
            // is treated as removed and reinserted rather than updated.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newItem = newList[newItemPosition]
            val oldItem = oldList[oldItemPosition]
            // DiffUtil asks this only for pairs already matched above, so a matched pair with the
            // same question id is treated as unchanged and is not rebound.
            return oldItem.questionResult.questionId == newItem.questionResult.questionId
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }
    }
}
