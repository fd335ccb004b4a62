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

    /**
     * Outcome of the local checks of the sign-in form, in the order they are made.
     */
    sealed class ValidationResult {

        object EmptyEmail : ValidationResult()

        object NotEmail : ValidationResult()

        object EmptyPassword : ValidationResult()

        object Valid : ValidationResult()
    }
}
