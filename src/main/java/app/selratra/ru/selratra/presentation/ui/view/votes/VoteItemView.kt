/*
 * Inflates a vote item layout into this LinearLayout and keeps its container and its title,
 * description and status text views as fields for callers to fill. VoteItemValue groups the title,
 * optional description, status and color scheme a caller would bind; this class never binds it
 * itself.
 */
package app.selratra.ru.selratra.presentation.ui.view.votes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme

class VoteItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    data class VoteItemValue(
        val title: String,
        val description: String?,
        val status: VoteItemStatus,
        val theme: ColorScheme,
    ) {
        class VoteItemStatus(
            val title: String,
            val level: Int,
        )
    }

    val container: ViewGroup
    val title: TextView
    val description: TextView
    val status: TextView

    init {
        // Attaching to this view makes the layout's children its own, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_vote_item, this, true)
        container = findViewById(R.id.containerVoteVG)
        title = findViewById(R.id.titleTV)
        description = findViewById(R.id.descriptionTV)
        status = findViewById(R.id.statusTV)
    }

}
