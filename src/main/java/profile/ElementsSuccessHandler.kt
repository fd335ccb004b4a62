/*
 * On a successful load, switches to the content state and shows the elements on an attached view.
 */
package profile

import entity.ProfileElement

class ElementsSuccessHandler(
        private val presenter: ProfilePresenter
) : (List<ProfileElement>) -> Unit {
    override fun invoke(elements: List<ProfileElement>) {
        presenter.setState(ProfileState.STATE_CONTENT)
        presenter.view?.showProfileElements(elements)
    }
}
