package usecase

/**
 * The real-estate screens use the document use case the object graph builds for them.
 */
typealias RealEstateUseCase = app.usecase.DocumentUseCase
