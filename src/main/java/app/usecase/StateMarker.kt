/*
 * Handler that sets both the flagged and the confirmation flags on the FlagRequestUseCase,
 * whatever state change it receives.
 */
package app.usecase

import app.state.StateChange

class StateMarker(private val state: FlagRequestUseCase) : (StateChange) -> Unit {

    override fun invoke(stateChange: StateChange) {
        state.isFlagged = true
        state.isConfirmation = true
    }
}
