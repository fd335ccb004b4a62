/*
 * Marks the presenter as showing content and hands the loaded elements to the view, if one is
 * attached.
 */
package profile

import entity.ProfileElement

class ElementsReloadHandler(
        private val presenter: ProfilePresenter
) : (List<ProfileElement>) -> Unit {
    override fun invoke(elements: List<ProfileElement>) {
        presenter.setState(ProfileState.STATE_CONTENT)
        presenter.view?.showProfileElements(elements)
    }
}
