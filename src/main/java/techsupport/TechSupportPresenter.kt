package techsupport

import app.usecase.UserProfileUseCase
import ui.base.BasePresenter

/**
 * Gathers what a support e-mail carries (account, organization, device); the request itself is
 * started by the tech support dialog of the "More" screen.
 */
class TechSupportPresenter(val repository: UserProfileUseCase) : BasePresenter<TechSupportView>()
