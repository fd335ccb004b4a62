package app.usecase

class ReturnCompletableLambda(private val completable: hf.a_2) : (String) -> hf.a_2 {
    /**
     * Ignores the token and always returns the call it was built with.
     */
    override fun invoke(token: String) = completable
}
