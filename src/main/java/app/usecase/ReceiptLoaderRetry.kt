/*
 * Follows the same steps as ReceiptLoader: it loads the menu, then maps and saves the result
 * through the use case.
 */
package app.usecase

class ReceiptLoaderRetry(private val useCase: VersionUseCase): (Boolean) -> Any {

    /**
     * The Boolean argument is not read, so every call repeats the full load.
     */
    override fun invoke(value: Boolean): Any {
        val api = useCase.store
        val account = useCase.config
        return api.loadMenu(account.getUserId(), account.getOrganizationId(), account.getUserId())
                .let (useCase::mapResult)
                .let (useCase::saveResult)
    }
}
