/*
 * Drives the flash with the legacy Camera API, and the open camera itself is the on/off state.
 * Turning on opens the camera, picks torch or flash-on mode and starts the preview. Turning off
 * resets the flash mode and then releases the camera, so each successful turnOn needs a turnOff or
 * release to free it.
 */
package app.flashlight

import android.hardware.Camera

class CameraFlashlight : Flashlight {

    /**
     * Non-null exactly while the flash is held on; isEnabled reads only this.
     */
    private var camera : Camera? = null

    override fun turnOff() {
        if (camera != null) {
            val params = camera!!.parameters
            params.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera!!.parameters = params
            // Stops the preview, frees the camera and nulls the field, so isEnabled then returns
            // false.
            release()
        }
    }

    override fun turnOn() {
        try {
            camera = Camera.open()
            if(camera != null) {
                val parameters = camera!!.parameters
                setTorchOrOnFlashMode(parameters)
                camera!!.parameters = parameters
                camera!!.startPreview()
            } else {
                throw IllegalStateException("Flashlight not supported")
            }
        } catch (e: Exception) {
            // Frees the camera if it was opened before the failure, so a failed turnOn does not
            // hold it.
            camera?.release()
            camera = null
            // Every failure, including a missing or unsuitable flash mode, is reported with this
            // same message.
            throw IllegalStateException("Flashlight turned on by other application")
        }
    }

    override fun isEnabled(): Boolean {
        return (camera != null)
    }

    override fun release() {
        if (camera != null) {
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    companion object {
        /**
         * Prefers continuous torch mode and falls back to flash-on; it throws when the device
         * reports no mode list or neither mode.
         */
        private fun setTorchOrOnFlashMode(parameters: Camera.Parameters) {
            val supportedFlashModes: List<String>? = parameters.supportedFlashModes
            if (supportedFlashModes == null) {
                throw IllegalStateException("supportedFlashModes is null")
            }
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            } else if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.flashMode = Camera.Parameters.FLASH_MODE_ON
            } else {
                throw IllegalStateException("supportedFlashModes does not store the necessary mods")
            }
        }
    }
}
