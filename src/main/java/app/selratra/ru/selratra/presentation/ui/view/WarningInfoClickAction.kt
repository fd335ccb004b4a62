package app.selratra.ru.selratra.presentation.ui.view

/**
 * Reads adapter.onItemClick at call time, so a handler replaced later is used.
 */
class WarningInfoClickAction(
    private val adapter: WarningInfoColumnView.MessageAdapter,
) : () -> Unit {
    override fun invoke() {
        adapter.onItemClick()
    }
}
