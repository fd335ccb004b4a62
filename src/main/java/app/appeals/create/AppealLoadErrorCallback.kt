package app.appeals.create

class AppealLoadErrorCallback(
    private val presenter: AppealFormPresenter,
) : (Throwable) -> Unit {
    // Traps load failures: switches the form to the error state and forwards the throwable to onBaseError.
    override fun invoke(err: Throwable) {
        val captured = presenter
        // 2 is STATE_ERROR and is shown before onBaseError runs.
        captured.setState(2)
        captured.onBaseError(err)
    }
}
