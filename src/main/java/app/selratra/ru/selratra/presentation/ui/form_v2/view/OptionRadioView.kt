/*
 * A single radio-style option row. It inflates view_option_radio, caches its children as public
 * fields and exposes callbacks that callers replace to receive typed input and error text for an
 * Option.
 */
package app.selratra.ru.selratra.presentation.ui.form_v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.selratra.ru.selratra.domain.models.form_v2.Option
import app.selratra.ru.selratra.kvs.R
import option.OptionTouchListener

class OptionRadioView(
        context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet, 0) {

    /**
     * Holds only stateView, optionView and inputView, filled at the end of init; the image and
     * description views are not included.
     */
    val views = mutableListOf<View>()

    val containerView: ViewGroup

    val stateView: ImageView

    val optionView: TextView

    val cardImageView: CardView

    val imageView: ImageView

    val inputView: EditText

    val descriptionView: TextView

    /**
     * Both callbacks default to no-ops, so nothing reacts to input until a caller assigns them.
     */
    var onInput: (Option, String) -> Unit = { option, value -> }

    var onInputForError: (error: String) -> Unit = { error -> }

    /**
     * Property initializers run before the init block, so OptionTouchListener receives this view
     * before the layout is inflated and the child fields are set.
     */
    val touchListener = OptionTouchListener(this)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_option_radio, this)

        containerView = findViewById(R.id.containerFieldItemVG)

        stateView = findViewById(R.id.stateIV)

        optionView = findViewById(R.id.optionTV)

        cardImageView = findViewById(R.id.cardImageCV)

        imageView = findViewById(R.id.imageIV)

        inputView = findViewById(R.id.inputET)

        descriptionView = findViewById(R.id.descriptionTV)

        views.addAll(
                listOf<View>(stateView, optionView, inputView)
        )
    }

}
