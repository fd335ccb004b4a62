package x3

import android.os.Bundle
import app.selratra.ru.selratra.domain.models.form_v2.Field

/**
 * The fields of a form as the form screen shows them; a new one is published on every change.
 */
data class FormUi(val fields: MutableList<Field>)

/**
 * One event of a form field for the screen: which field type it came from, the destination it
 * names and its data.
 */
data class ResultUi(val type: Field.Type, val destNameSingle: String?, val data: Bundle?)
