/*
 * Zero-argument action that does nothing; it is checkBiometricAvailability's default onError.
 */
package pincode

internal object NoOpAction : Function0<Unit> {

    override fun invoke() {
        /* ignore */
    }
}
