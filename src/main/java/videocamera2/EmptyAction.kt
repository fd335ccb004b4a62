package videocamera2

/**
 * Stateless no-op, usable wherever a () -> Unit action is required.
 */
object EmptyAction : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
