package app.usecase

class ReturnCompletableLambda(private val completable: hf.a_2) : (Any) -> hf.a_2 {
    /**
     * Ignores the token and always returns the call it was built with.
     */
    override fun invoke(token: Any) = completable
}
