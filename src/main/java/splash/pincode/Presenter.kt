package splash.pincode

/**
 * What the splash screen calls on its presenter: attach before loading, detach in onDestroy.
 */
interface Presenter<V : PinCodeView> {
    fun attach(view: V)
    fun loadInitialData()
    fun detach()
}
