/*
 * Inflates a form section and exposes its document type, date, number and attachments child views,
 * plus three callback slots for an owner to fill. The init block inflates the layout into this
 * LinearLayout, then looks up each child by id. The callbacks default to no-ops, and nothing in
 * this class invokes them, so the owner both assigns them and decides when they fire.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.GroupFilesAttachmentsWithAddingView
import ru.selratra.sdk.uikit.view.KeyInputColumnView
import ru.selratra.sdk.uikit.view.KeyValueColumnView

class RealEstateCreatingStep3View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    val documentTypeView: KeyValueColumnView
    val documentDateView: KeyInputColumnView
    val documentNumberView: KeyInputColumnView

    val groupFilesAttachmentsView: GroupFilesAttachmentsWithAddingView

    var onClickDocumentType: () -> Unit = {}

    var onClickDocumentAttachments: () -> Unit = {}

    var onInput: (Input) -> Unit = {}

    init {
        // attachToRoot is true, so the inflated layout becomes this view's children. The
        // findViewById calls below rely on that, and a missing id would throw when it is assigned
        // to the non-null vals.
        LayoutInflater.from(context).inflate(R.layout.view_real_estate_creating_step_3, this, true)

        documentTypeView = findViewById(R.id.documentTypeKeyValueView)
        documentDateView = findViewById(R.id.documentDateKeyInputColumnView)
        documentNumberView = findViewById(R.id.documentNumberKeyInputColumnView)

        groupFilesAttachmentsView = findViewById(R.id.groupFilesAttachmentsView)
    }

    /**
     * Both fields default to empty strings, so an Input can be built with only the date or only
     * the number supplied.
     */
    data class Input(
        val date: String = "",
        val number: String = ""
    )
}
