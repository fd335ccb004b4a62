package app.usecase

class ReceiptLoader(private val useCase: VersionUseCase): (Boolean) -> Any {

    /**
     * The Boolean is unused; account info is fetched, mapped, then saved.
     */
    override fun invoke(value: Boolean): Any {
        val api = useCase.store
        val account = useCase.config
        return api.getAccountInfo(account.userId(), account.sessionToken(), account.deviceKey())
                .let (useCase::mapResult)
                .let (useCase::saveResult)
    }
}
