package app.usecase

import app.meter.api.AuthorizationRepository

class ApiErrorUseCase(val authorizationRepository2: AuthorizationRepository) : BaseUseCase(authorizationRepository2) {

    /**
     * No outcome carries data, so each state is one shared object.
     */
    sealed class Outcome {

        object LoadingOutcome : Outcome()

        object FailureOutcome : Outcome()

        object IdleOutcome : Outcome()

        object EmptyOutcome : Outcome()
    }
}
