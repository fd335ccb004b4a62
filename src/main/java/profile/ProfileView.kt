/*
 * Callbacks the presenter drives, where onStateChanged receives ProfileState constants.
 */
package profile

import entity.ProfileElement
import ui.base.BaseView

interface ProfileView : BaseView {
    fun showProfileElements(profileElements: List<ProfileElement>)
    fun onStateChanged(state: Int)
}
