/*
 * Starts a profile load by setting the loading state, then subscribes to the profile's elements,
 * with a null list mapped to an empty one.
 */
package profile

class LoadAction(private val profile: ProfileFragment) : () -> Unit {
    override fun invoke() {
        with(profile.presenter) {
            setState(ProfileState.STATE_LOADING)
            safeSubscribe(
                informationUseCase.run { applySchedulers(handleErrors(settings.loadProfile().map { it.elements.orEmpty() })) },
                ElementsSuccessHandler(this),
                LoadErrorHandler(this)
            )
        }
    }
}
