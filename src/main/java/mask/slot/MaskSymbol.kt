package mask.slot

/**
 * A place of an input mask (see mask.MaskSymbol).
 */
typealias MaskSymbol = mask.MaskSymbol
