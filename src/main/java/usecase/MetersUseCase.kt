package usecase

/**
 * The object graph hands the meters screens one use case: the flagging one, whose flag tells the
 * history and consumption tabs that readings were sent.
 */
typealias MetersUseCase = app.usecase.FlagRequestUseCase
