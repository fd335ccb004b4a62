/*
 * On each text change, shows the description only when it has text, hides the error, then passes
 * the input to the view.
 */
package app.ui.listeners

import extensions.ViewUtils
import ru.selratra.sdk.uikit.view.KeyInputColumnView

class KeyInputTextHandler(private val view: KeyInputColumnView) : Function1<String, Unit> {
  override fun invoke(input: String) {
    val descriptionView = view.description
    ViewUtils.setVisible(descriptionView, descriptionView.text.length > 0)
    view.setErrorVisible(false)
    view.onInput(input)
  }
}
