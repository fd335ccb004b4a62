/*
 * The contract for navigation targets: the key and the orientation have defaults, so an
 * implementer must supply only extras.
 */
package router

import android.content.pm.ActivityInfo
import android.os.Bundle

/**
 * A screen the navigator can open. [priority] is the screen orientation its activity asks for
 * (unspecified keeps the current one) and [extras] are the options the activity is started with.
 */
interface Screen {
    val screenKey: String
        get() = javaClass.name

    val priority: Int
        get() = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    var extras: Bundle
}
