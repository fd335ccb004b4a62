/*
 * Inflates the second real estate creation step, with name, birthday and registration address
 * inputs. It exposes those views, an assignable onInput callback and one mutable Input holder.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.selratra.ru.selratra.kvs.R
import ru.selratra.sdk.uikit.view.KeyInputColumnView

class RealEstateCreatingStep2View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    val firstNameView: KeyInputColumnView
    val secondNameView: KeyInputColumnView
    val lastNameView: KeyInputColumnView
    val birthdayView: KeyInputColumnDateView
    val addressView: KeyInputColumnView
    
    var onInput: (input: Input) -> Unit = {}

    /**
     * A single instance lives for the whole view, and its fields are vars, so callers update it in
     * place rather than replacing it.
     */
    val input: Input = Input()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_real_estate_creating_step_2, this, true)

        firstNameView = findViewById(R.id.firstNameKeyInputColumnView)
        secondNameView = findViewById(R.id.secondNameKeyInputColumnView)
        lastNameView = findViewById(R.id.lastNameKeyInputColumnView)
        birthdayView = findViewById(R.id.birthdayKeyInputColumnView)
        addressView = findViewById(R.id.addressKeyInputColumnView)
    }

    /**
     * Every field defaults to an empty string, so a fresh Input has no nulls to handle.
     */
    data class Input(
            var firstname: String = "",
            var secondname: String = "",
            var lastname: String = "",
            var birthday: String = "",
            var addressRegistration: String = "",
    )

}
