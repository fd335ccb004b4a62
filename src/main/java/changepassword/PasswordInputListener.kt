/*
 * Runs on each input change and enables the change button only when every field in the fragment's
 * input list is non-empty.
 */
package changepassword

import kotlinx.android.synthetic.main.fragment_change_password.*
import ru.selratra.sdk.uikit.view.KeyInputColumnView

class PasswordInputListener(private val fragment: ChangePasswordFragment) : (String) -> Unit {

    override fun invoke(text: String) {
        var isEnabled = true
        fragment.inputViews.forEach { v: KeyInputColumnView ->
            if (v.value.length < 1) {
                isEnabled = false
                // return@forEach only moves on to the next field; once any field is empty the flag
                // stays false, so with values "a", "", "b" the button ends up disabled.
                return@forEach
            }
        }
        fragment.changePasswordButton.isEnabled =
            isEnabled
    }
}
