/*
 * Function object that loads the menu for the configured user and organization, then maps and
 * saves the result through the use case.
 */
package app.usecase

class ReceiptLoader(private val useCase: VersionUseCase): (Boolean) -> Any {

    override fun invoke(value: Boolean): Any {
        val api = useCase.store
        val account = useCase.config
        // The user id is passed as both the first and the third argument.
        return api.loadMenu(account.getUserId(), account.getOrganizationId(), account.getUserId())
                .let (useCase::mapResult)
                .let (useCase::saveResult)
    }
}
