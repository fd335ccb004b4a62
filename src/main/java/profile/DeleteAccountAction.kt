/*
 * Wraps the token's device-removal request in API error handling and passes it to logOut. On
 * success it opens the login screen, and on failure it reports through onBaseError.
 */
package profile

class DeleteAccountAction(
    private val profile: ProfileFragment,
    private val fcmToken: String
) : () -> Unit {
    override fun invoke() {
        with(profile.presenter) {
            safeSubscribe(
                authorizationUseCase.run {
                    logOut(handleApiErrors(authorizationRepository2.removeDevice(fcmToken)))
                },
                GoToLoginAction(this),
                BaseErrorHandler(this)
            )
        }
    }
}
