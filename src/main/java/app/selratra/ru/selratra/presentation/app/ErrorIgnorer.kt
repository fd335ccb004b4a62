package app.selratra.ru.selratra.presentation.app

// Swallows every error it receives.
object ErrorIgnorer : (Throwable) -> Unit {
    /**
     * Returns normally, so the caller carries on as if nothing failed.
     */
    override fun invoke(p1: Throwable) {
    }
}
