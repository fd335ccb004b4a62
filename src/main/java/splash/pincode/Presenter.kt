package splash.pincode

/**
 * Has no members and only fixes the view type bound.
 */
interface Presenter<V : PinCodeView>
