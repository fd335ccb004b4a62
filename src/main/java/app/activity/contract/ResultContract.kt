package app.activity.contract

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Subclasses supply the launch intent and result parsing. A non-null synchronous result means the
 * result is already known and nothing is launched.
 */
abstract class ResultContract<I1, O1> {

    /**
     * Returns a result that is already known for [input] without launching anything, or `null`
     * if there is none.
     */
    open fun getSynchronousResult(context: ComponentActivity, input: I1): ResultContract.SynchronousResult<O1>? {
        return null
    }

    /**
     * Builds the [Intent] that is launched for [input].
     */
    abstract fun createIntent(context: ComponentActivity, input: I1): Intent

    /**
     * Converts the data and result code returned by the launched activity into the output.
     *
     * @param intent The data returned by the activity, if any.
     *
     * @param resultCode The result code returned by the activity.
     */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O1

    /**
     * A wrapper object representing a synchronously computed value of [ResultContract].
     */
    class SynchronousResult<T1> (value: Any?) {

        /**
         * The synchronously computed result.
         */
        val value: T1

        /**
         * The cast is unchecked because T1 is erased, so a value of the wrong type only fails
         * where value is later read as T1.
         */
        init {
            this.value = value as T1
        }

    }

}
