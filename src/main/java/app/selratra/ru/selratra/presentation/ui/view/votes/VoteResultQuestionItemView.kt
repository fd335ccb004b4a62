/*
 * Inflates the layout for one question of a vote result and keeps references to its order and
 * question texts, options list, no-data text, attachments group and image. The click callbacks and
 * color scheme are mutable fields with no-op and LightColors defaults, so callers may set them at
 * any time; this class never calls them or applies the theme itself.
 */
package app.selratra.ru.selratra.presentation.ui.view.votes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.GroupFilesView
import theme.ColorScheme
import theme.LightColors

class VoteResultQuestionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    var onImageClick: (String) -> Unit = {}
    var onFileClick: (String, String) -> Unit = { _, _ -> }
    var theme: ColorScheme = LightColors()

    val orderText: TextView
    val questionText: TextView
    val optionsView: VoteResultQuestionOptionsView
    val noDataText: TextView
    val attachmentsView: GroupFilesView
    val imageCard: CardView
    val image: ImageView

    /**
     * Each id looked up here must exist in the inflated layout, since every field is a non-null
     * val.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_vote_result_question_item, this, true)
        orderText = findViewById(R.id.orderTV)
        questionText = findViewById(R.id.questionTV)
        optionsView = findViewById(R.id.optionsView)
        noDataText = findViewById(R.id.descriptionNoDataTV)
        attachmentsView = findViewById(R.id.groupFilesAttachmentsView)
        imageCard = findViewById(R.id.cardImageCV)
        image = findViewById(R.id.imageIV)
    }

}
