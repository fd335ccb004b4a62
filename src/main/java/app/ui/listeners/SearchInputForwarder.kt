/*
 * On each text change, when clearing is allowed, animates the close icon shown for non-empty text
 * and hidden for empty text, then always passes the text to onInput.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.SearchInputView
import util.setShown

/**
 * Forwards the search input to the view's onInput handler.
 */
class SearchInputForwarder(
    private val inputState: SearchInputView.Value,
    private val view: SearchInputView,
) : (String) -> Unit {

    override fun invoke(input: String) {
        if (inputState.canClearing) {
            val isEmpty = input.isNotEmpty()
            view.closeIcon.setShown(isEmpty, animate = true, delay = 100)
        }
        view.onInput(input)
    }

}
