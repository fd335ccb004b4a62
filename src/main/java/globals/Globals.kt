package globals

import app.flashlight.Flashlight

/**
 * The torch of the device, set by the main screen when it starts and released when it is
 * destroyed; the meters screen switches it on and off.
 */
var flashlight: Flashlight? = null
