package app.pincode.adapter

/**
 * An item of a delegate-driven list; each delegate picks the items it shows by their type.
 */
interface DisplayItem
