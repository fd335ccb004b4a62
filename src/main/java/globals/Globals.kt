package globals

import app.flashlight.Flashlight

/**
 * The torch of the main screen; set when it starts, released when it ends.
 */
var flashlight: Flashlight? = null
