/*
 * Handles a group's revote action by loading the form again from the "revote" button's action URL,
 * which is also kept as the fragment's pending method.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Group
import buttons.findButton

class RevoteClick(
    private val presenter: VoteFormFragment,
) : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        val button = findButton("revote", it.buttons)
        // A group without a revote button is left alone and nothing is loaded.
        if (button != null) {
            presenter.pendingMethod = button.action.url
            presenter.pendingMethod?.let { method ->
                presenter.presenter.loadForm(1, method)
            }
        }
    }
}
