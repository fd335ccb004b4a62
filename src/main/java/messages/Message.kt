package messages

/**
 * The reduced-meters response carries the same message objects as the full one.
 */
typealias Message = app.common.model.MessageGet
