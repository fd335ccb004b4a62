package broadcast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Broadcasts within the app's process.
 */
typealias LocalBroadcaster = LocalBroadcastManager
