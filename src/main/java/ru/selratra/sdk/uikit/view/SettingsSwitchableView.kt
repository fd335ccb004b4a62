/*
 * A settings row with a title, two optional descriptions and a switch, filled entirely by bind.
 * bind stores the Value, passes each description to setTextOrHide, and routes row clicks through a
 * StateChangeHandler that flips the shared Value and reports it. The switch is made non-clickable,
 * so the row click is the only path that changes it. The theme carried in the Value is applied
 * last.
 */
package ru.selratra.sdk.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.selratra.ru.selratra.kvs.R
import theme.ColorScheme
import util.applyTheme
import util.setTextOrHide

class SettingsSwitchableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    val container: ViewGroup
    private val toggle: SwitchCompat
    private val title: TextView

    private val firstDescription: TextView
    private val secondDescription: TextView

    /**
     * Callers can read it, but only bind replaces it.
     */
    var state: Value? = null
        private set
    var onChangeState: (Value) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_settings_switchable, this, true)

        container = findViewById(R.id.containerSettingVG)
        toggle = findViewById(R.id.switchSC)
        title = findViewById(R.id.titleTV)
        firstDescription = findViewById(R.id.firstDescriptionTV)
        secondDescription = findViewById(R.id.secondDescriptionTV)
    }

    fun bind(state: Value, onChangeState: (Value) -> Unit) {
        this.state = state
        this.title.setText(state.title)

        this.firstDescription.setTextOrHide(state.firstDescription)
        this.secondDescription.setTextOrHide(state.secondDescription)

        this.onChangeState = onChangeState

        val stateChangeHandler = StateChangeHandler(state, onChangeState)
        // The whole row toggles the switch, which itself is not clickable
        container.setOnClickListener {
            // Reads state.state at click time, after the handler has already written the previous
            // click into it: starting from false, the first click sets true and the next sets
            // false.
            val checked = !state.state
            toggle.isChecked = checked
            stateChangeHandler.invoke(checked)
        }

        toggle.setChecked(state.state)
        toggle.setClickable(false)

        applyTheme(state.theme)
    }

    fun applyTheme(theme: ColorScheme) {
        val textColor = theme.textPrimary(context)
        this.title.setTextColor(textColor)

        val firstDescriptionColor = theme.textSecondary(context)
        firstDescription.setTextColor(firstDescriptionColor)

        val secondDescriptionColor = theme.textSecondary(context)
        secondDescription.setTextColor(secondDescriptionColor)

        toggle.applyTheme(theme)
    }

    /**
     * state is a var because StateChangeHandler writes the new value into this same instance.
     */
    data class Value(
        var state: Boolean,
        val title: String,
        val firstDescription: String?,
        val secondDescription: String?,
        val theme: ColorScheme,
    )
}
