package ui.view

import android.util.Log

/**
 * Reports an error that was caught instead of crashing the screen: it goes to the log.
 */
class ErrorReporter(error: Throwable) {
    init {
        Log.e(TAG, error.message ?: error.javaClass.name, error)
    }

    private companion object {
        const val TAG = "ErrorReporter"
    }
}
