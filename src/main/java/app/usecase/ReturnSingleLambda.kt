package app.usecase

class ReturnSingleLambda<T>(private val single: hf.j_2<T>) : (Any) -> hf.j_2<T> {
    /**
     * Ignores the token and always returns the call it was built with.
     */
    override fun invoke(token: Any) = single
}
