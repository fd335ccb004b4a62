/*
 * Shows the edit action for a group that offers a "revote" button. It makes the actions container
 * and the edit view visible, themes the edit text from the activity theme and binds the button to
 * it. A click keeps the button's action URL as the pending method and reloads the form from it,
 * which is the same path RevoteClick takes.
 */
package elvetia

import android.widget.TextView
import app.selratra.ru.selratra.domain.models.form_v2.Group
import app.selratra.ru.selratra.kvs.R
import buttons.bindButton
import buttons.findButton
import views.applyTextTheme

class ShowRevoteEdit(
    private val presenter: VoteFormFragment,
) : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        val button = findButton("revote", it.buttons)
        if (button != null) {
            presenter.setActionsVisibility(isActionsContainerVisible = true, isEditVisible = true)
            (presenter.findCachedViewById(R.id.actionVoteEditTV) as TextView).applyTextTheme(
                    presenter.resolveActivityTheme(),
                )

            (presenter.findCachedViewById(R.id.actionVoteEditTV) as TextView).bindButton(
                    button,
                ) {
                    presenter.pendingMethod = it.action.url
                    presenter.pendingMethod?.let { method ->
                        presenter.presenter.loadForm(1, method)
                    }
                }
        }
    }
}
