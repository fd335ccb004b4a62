/*
 * Bundles feedback form models; only the comment text area may be null.
 */
package request

import app.form.ButtonModel
import app.form.RateModel
import app.form.SelectModel
import app.form.TextAreaModel

data class Feedback(
    val select: SelectModel,
    val rate: RateModel,
    val button: ButtonModel,
    val comment: TextAreaModel?
)
