/*
 * Zero-argument action that does nothing; it is checkBiometricAvailability's default
 * onErrorNoneEnrolled.
 */
package pincode

object NoneEnrolledAction : Function0<Unit> {

    override fun invoke() {
        //do nothing
    }

}
