/*
 * Makes the given button visible; applyActions uses it for SHOW targets.
 */
package app.usecase

import app.selratra.ru.selratra.domain.models.form_v2.Button

object ShowButtonLambda : (Button) -> Unit {
    override fun invoke(button: Button){
        button.visible = true
    }
}
