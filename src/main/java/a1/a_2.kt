/*
 * Thin forwarding wrapper: every call goes straight to the LocalBroadcastManager picked in the
 * factory, so its broadcasts reach only receivers registered in this process. Each call of a
 * builds a new wrapper around that context's shared manager.
 */
package a1

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * AndroidX's LocalBroadcastManager under the names the screens call: a gets the app's instance,
 * b registers a receiver and d unregisters it.
 */
class a_2 private constructor(private val manager: LocalBroadcastManager) {

    fun b(receiver: BroadcastReceiver, filter: IntentFilter) {
        manager.registerReceiver(receiver, filter)
    }

    /**
     * The receiver must be the same object that was passed to b; it is then removed from every
     * filter it was registered with.
     */
    fun d(receiver: BroadcastReceiver) {
        manager.unregisterReceiver(receiver)
    }

    companion object {
        @JvmStatic
        fun a(context: Context): a_2 = a_2(LocalBroadcastManager.getInstance(context))
    }
}
