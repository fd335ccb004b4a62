/*
 * Shows and themes the vote-complete button. Its click handler goes through the required fields of
 * the current form, writes an error through formUseCase.updateField on each one that fails, and
 * submits the vote only if none failed. Otherwise a general message is shown and nothing is sent.
 */
package elvetia

import androidx.appcompat.widget.AppCompatButton
import app.selratra.ru.selratra.domain.models.form_v2.Group
import app.selratra.ru.selratra.kvs.R
import buttons.bindButton
import buttons.findButton
import fragments.setContentEnabled
import java.text.SimpleDateFormat
import java.util.Locale
import views.applyButtonTheme

/**
 * Shows the send button; on click validates the required fields and submits the vote.
 */
class ShowSendResult(
    private val presenter: VoteFormFragment,
) : Function1<Group, Unit> {
    override fun invoke(it: Group) {
        val button = findButton("send_result", it.buttons)
        if (button != null) {
            presenter.setActionsVisibility(isActionsContainerVisible = true, isVoteButtonVisible = true)

            (presenter.findCachedViewById(R.id.actionVoteCompleteButton) as AppCompatButton)
                .applyButtonTheme(
                    presenter.currentTheme,
                )
            (presenter.findCachedViewById(R.id.actionVoteCompleteButton) as AppCompatButton).bindButton(
                    button,
                ) { clickedButton ->
                    var result = true
                    // result only ever goes from true to false, so a single failing field blocks
                    // submission, while every failing field still gets its own error.
                    val formUseCase = presenter.presenter.formUseCase
                    formUseCase.withFormViewModel { val form = this
                        // Only fields whose required is exactly true are checked; a null required
                        // counts as not required.
                        val dateFields = form.fields.filter { it.required == true }
                        dateFields.forEach { field ->
                            val isDateTypeField = field.typeValue?.isDate() == true
                            // The three checks exclude each other and run in this order. No
                            // answers gives the default format error. Otherwise selected values
                            // are checked for filled text areas. The date check runs only when the
                            // field has answers but no selected values.
                            if (field.answers.isEmpty()) {
                                formUseCase
                                    .updateField(field.name) {
                                        errorMessage =
                                            presenter.getString(R.string.error_field_default_wrong_format)
                                    }
                                result = false
                            } else if (field.values.isEmpty().not()) {
                                // A selected option whose label holds a text area must have that text filled in
                                field.values.forEach { value ->
                                    val option = field.options?.find { option -> option.value == value }
                                    // Values with no matching option are skipped. A selected
                                    // option whose label field is a text area with an empty value
                                    // marks the whole field invalid.
                                    if (option != null) {
                                        val isFieldTextArea = option.label.field.typeValue?.isTextArea() == true
                                        if (isFieldTextArea &&
                                            option.label.field.value
                                                .isEmpty()
                                        ) {
                                            formUseCase.updateField(field.name) {
                                                errorMessage =
                                                    presenter.getString(R.string.error_field_default_wrong_format)
                                            }
                                            result = false
                                        }
                                    }
                                }
                            } else if (isDateTypeField) {
                                // Strict dd.MM.yyyy check
                                val isValidDate =
                                    try {
                                        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                                        // Non-lenient parsing throws on impossible dates such as
                                        // 31.02.2024, and the catch turns that into false.
                                        format.isLenient = false
                                        format.parse(field.value)
                                        // The regex is needed as well because parse may stop
                                        // before the end of the text: 01.02.2024abc parses but
                                        // fails the match, while 1.2.2024 passes both.
                                        Regex("\\d{1,2}\\.\\d{1,2}\\.\\d{4}").matches(field.value)
                                    } catch (e: Exception) {
                                        false
                                    }
                                if (!isValidDate) {
                                    formUseCase
                                        .updateField(field.name) {
                                            errorMessage =
                                                presenter.getString(R.string.error_field_date_wrong_format)
                                        }
                                    result = false
                                }
                            }
                        }
                    }
                    // On success the content is disabled before submitting, and the vote item's id
                    // goes to submitVote with the clicked button's action URL.
                    if (result) {
                        presenter.setContentEnabled(false)
                        val voteTitle =
                            presenter.getArg().voteView.voteItem.id
                        presenter.presenter.submitVote(
                            voteTitle,
                            clickedButton.action.url,
                        )
                    } else {
                        // On failure nothing is submitted, the per-field errors stay set, and a
                        // general format message is shown.
                        presenter.showMessage(
                            message = presenter.getString(
                                R.string.error_vote_default_format_message,
                            ),
                        )
                    }
                }
        }
    }
}
