/*
 * Forwards every typed comment string to the view's send-button update.
 */
package app.ui.listeners

import ru.selratra.sdk.uikit.view.CommentInputView

class CommentTextHandler(private val view: CommentInputView) : Function1<String, Unit> {
  override fun invoke(it: String) {
    view.updateSendButton(it)
  }
}
