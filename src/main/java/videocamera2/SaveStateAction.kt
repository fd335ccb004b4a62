package videocamera2

import android.os.Bundle
import app.selratra.ru.selratra.kvs.R
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView

class SaveStateAction(private val outState: Bundle, private val fragment: VideoCameraDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            screenState.apply {
                // argument is filled in from the arg only when missing, so the restored state
                // keeps the camera picked below the preview. Playback is stopped only after all
                // state is written.
                if (argument == null) argument = getArg()
            }

            outState.apply {
                putBoolean("IS_REQUIRE_UPDATE_ON_RESUME", needsReload)
                putBoolean("IS_REQUIRE_RESUME_PLAYER_RTSP", pendingRetry)
                putSerializable("STATE_DETAILS", fragment.screenState)
            }
            (fragment.findCachedView(R.id.imageGroupGridView) as ImageGroupGridView).let {
                it.videoCameraPreview.also { cameraPreview ->
                    cameraPreview.videoPlayerView.stop()
                }
            }
        }
    }
}
