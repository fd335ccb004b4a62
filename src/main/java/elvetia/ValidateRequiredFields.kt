/*
 * Runs once over the form's required fields and marks each failing one through
 * formUseCase.updateField. The shared BooleanRef lets the caller see afterwards whether any field
 * failed, because this class only ever sets it to false and never back to true.
 */
package elvetia

import app.selratra.ru.selratra.kvs.R
import app.usecase.FormViewModelUseCase
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import x3.FormUi

/**
 * Checks the required fields of the form before it is sent: a field without an answer, a chosen
 * option whose text area is empty, or a date that is not dd.MM.yyyy gets an error message, and
 * [isFensOk] is set to false. Every field is checked, so each failing one shows its message.
 */
class ValidateRequiredFields(
    private val formUseCase: FormViewModelUseCase,
    private val isFensOk: Ref.BooleanRef,
    private val view: VoteFormFragment,
) : Function1<FormUi, Unit> {

    override fun invoke(form: FormUi) {
        form.fields.filter { it.required == true }.forEach { field ->
            when {
                field.answers.isEmpty() -> fail(field.name, R.string.error_field_default_wrong_format)
                field.values.isNotEmpty() -> {
                    // A chosen option fails when its label carries a text-area field left blank;
                    // values with no matching option are skipped.
                    val emptyTextArea = field.values.any { value ->
                        val option = field.options?.find { it.value == value }
                        option != null && option.label.field.typeValue?.isTextArea() == true &&
                            option.label.field.value.isEmpty()
                    }
                    if (emptyTextArea) fail(field.name, R.string.error_field_default_wrong_format)
                }
                field.typeValue?.isDate() == true && !isDate(field.value) ->
                    fail(field.name, R.string.error_field_date_wrong_format)
            }
        }
    }

    private fun fail(fieldName: String, messageRes: Int) {
        val message = view.getString(messageRes)
        formUseCase.updateField(fieldName) { errorMessage = message }
        isFensOk.element = false
    }

    /**
     * Both checks must pass. The strict parse rejects "31.02.2023", and the regex, matched against
     * the whole text, rejects "01.05.2023x", which parse alone accepts as a prefix; "1.5.2023"
     * passes both.
     */
    private fun isDate(value: String): Boolean = try {
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { isLenient = false }.parse(value)
        Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{4}").matches(value)
    } catch (e: Exception) {
        false
    }
}
