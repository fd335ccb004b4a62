/*
 * Provides one shared handler that does nothing when a button is clicked, for buttons bound with
 * no action.
 */
package app.form.actions

import app.selratra.ru.selratra.domain.models.form_v2.Button

class ButtonIgnore : (Button) -> Unit {
    override fun invoke(button: Button) {
        // do nothing
    }

    companion object {
        /**
         * JvmField exposes this as a static field, so Java callers can pass ButtonIgnore.instance
         * without creating a new handler.
         */
        @JvmField
        val instance = ButtonIgnore()
    }
}
