/*
 * The contract the screen implements; sendEmail receives the subject index together with the
 * gathered support data.
 */
package techsupport

import app.model.SupportingInformation
import ui.base.BaseView

/**
 * A screen that can write to tech support: type indexes the subject array.
 */
interface TechSupportView : BaseView {
    fun sendEmail(type: Int, supportingInformation: SupportingInformation)
}
