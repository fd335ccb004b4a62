/*
 * Maps each state to the presenter's code, except FORM_ERROR, which uses its own literal 3. of
 * returns the first entry with a matching code, and an unknown code such as 9 falls back to IDLE.
 */
package app.appeals.create

/**
 * Screen states of the appeal form, keyed by the codes AppealFormPresenter passes to
 * AppealFormView.showState (1 loading, 2 error, 4 loaded, 6 saving; 0 is never shown).
 */
enum class State(val code: Int) {
    IDLE(AppealFormPresenter.INITIAL_STATE),
    LOADING(AppealFormPresenter.STATE_LOADING),
    ERROR(AppealFormPresenter.STATE_ERROR),
    FORM_ERROR(3),
    READY(AppealFormPresenter.STATE_LOADED),
    SENDING_FORM(AppealFormPresenter.STATE_SAVING);

    companion object {
        fun of(code: Int): State = values().firstOrNull { it.code == code } ?: IDLE
    }
}
