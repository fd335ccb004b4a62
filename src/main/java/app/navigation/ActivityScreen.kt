package app.navigation

import android.content.Intent
import android.os.Bundle
import router.Screen

/**
 * Interface [ActivityScreen] is responsible for describing activity screen
 */
interface ActivityScreen : Screen {

    /**
     * Provide [Intent]
     */
    fun createIntent(): Intent

    /**
     * Provide [Bundle]
     */
    fun createExtras(): Bundle
}
