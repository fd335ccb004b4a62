/*
 * Camera2 torch switches for one camera id; setTorchMode needs API 23, hence the annotations.
 */
package torch

import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
fun CameraManager.turnOnTorch(cameraId: String) = setTorchMode(cameraId, true)

@RequiresApi(Build.VERSION_CODES.M)
fun CameraManager.turnOffTorch(cameraId: String) = setTorchMode(cameraId, false)
