package app.viewmodel2

/**
 * Mutable version of CreationExtras
 */
class MutableCreationExtras : CreationExtras {

    /**
     * Constructs an empty `MutableCreationExtras`.
     */
    constructor(): this(CreationExtras.Empty)

    /**
     * Constructs `MutableCreationExtras` with initial values.
     *
     * @param initialExtras - extras whose values are copied into this `MutableCreationExtras`.
     *
     * @see MutableCreationExtras
     */
    constructor(initialExtras: CreationExtras): super() {
        // The entries of initialExtras are added to this instance's extras; the no-argument
        // constructor starts from CreationExtras.Empty.
        extras.putAll(initialExtras.extras)
    }

}
