/*
 * Submits the vote as soon as a group has a "send_result" button, passing the vote item's id and
 * the button's action URL to the presenter. Unlike ShowSendResult, it does no field validation
 * first.
 */
package elvetia

import app.selratra.ru.selratra.domain.models.form_v2.Group
import buttons.findButton

class SendResultClick(
    private val presenter: VoteFormFragment,
) : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        val button = findButton("send_result", it.buttons)
        if (button != null) {
            val voteTitle =
                presenter.getArg().voteView.voteItem.id
            presenter.presenter.submitVote(voteTitle, button.action.url)
        }
    }
}
