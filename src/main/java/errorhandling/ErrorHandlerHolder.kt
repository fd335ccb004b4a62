/*
 * Keeps a replaceable handler for errors RxJava cannot deliver. Only an assignment registers it
 * with RxJavaPlugins; the initial value is never registered.
 */
package errorhandling

import io.reactivex.plugins.RxJavaPlugins

/**
 * Holds the handler of errors that reach no subscriber (RxJava's undeliverable errors).
 */
object ErrorHandlerHolder {

    var errorHandler: (Throwable) -> Unit = { throw it }
        set(value) {
            field = value
            RxJavaPlugins.setErrorHandler { error -> field(error) }
        }
}
