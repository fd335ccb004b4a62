package base

import android.app.Application

/**
 * Base of the application class.
 */
abstract class AppBase : Application()
