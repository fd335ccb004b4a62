/*
 * Top bar back action: acts as a system back press on the fragment's activity.
 */
package changepassword

class ShowBackAction(private val fragment: ChangePasswordFragment) : () -> Unit {

    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
