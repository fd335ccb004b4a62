/*
 * Switches the torch through the camera2 CameraManager and always uses the first camera id. It
 * tracks the torch state in a local flag instead of asking the device. Any failure is rethrown as
 * IllegalStateException, which keeps only the original message.
 */
package app.flashlight

import android.content.Context
import android.hardware.camera2.CameraManager
import torch.turnOffTorch
import torch.turnOnTorch

class Camera2Flashlight(private val context: Context) : Flashlight {
    private var enabled: Boolean = false

    override fun turnOff() {
        // When the flag already says off, the camera lookup is skipped entirely; release relies on
        // this too.
        if(!enabled) return
        val cameraManager : CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraIdList = cameraManager.cameraIdList
            // With no cameras there is nothing to switch, so only the flag is reset.
            if (cameraIdList.isEmpty()) enabled = false
            else {
                cameraManager.turnOffTorch(cameraIdList[0])
                this.enabled = false
            }
        } catch (e: Exception) {
            throw IllegalStateException(e.message)
        }
    }

    override fun turnOn() {
        val cameraManager : CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // An empty camera id list makes this index throw, which surfaces as
            // IllegalStateException and leaves the flag unchanged.
            cameraManager.turnOnTorch(cameraManager.cameraIdList[0])
            this.enabled = true
        } catch (e: Exception) {
            throw IllegalStateException(e.message)
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun release() {
        turnOff()
    }
}
