package mask.format

/**
 * Puts the digits of a text into the slots of a mask (see mask.MaskFormatter).
 */
typealias MaskFormatter = mask.MaskFormatter
