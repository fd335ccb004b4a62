/*
 * A linear layout that inflates a progress bar and a VLC video surface, then builds a LibVLC
 * engine and its MediaPlayer during construction. Player events update the State flags and the
 * progress bar, then call the owner's onPlay, onStop or onError. pause and stop drive the player
 * from outside. Detaching from the window releases both the player and the engine, so a detached
 * view can no longer play.
 */
package app.selratra.ru.selratra.presentation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import app.selratra.ru.selratra.kvs.R
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

class VideoPlayerView
constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    data class State(
        var hasMedia: Boolean = false,
        var isPause: Boolean = false,
        var isPlay: Boolean = false,
        var isPreparing: Boolean = false,
    ) {
        /**
         * Clears isPreparing and sets isPause and isPlay to the given values, leaving hasMedia as
         * it was; a call with no arguments clears all three.
         */
        fun reset(
            isPause: Boolean = false,
            isPlay: Boolean = false
        ) {
            this.isPause = isPause
            this.isPlay = isPlay
            this.isPreparing = false
        }
    }

    var onPlay: () -> Unit = {}
    var onStop: () -> Unit = {}
    var onError: () -> Unit = {}
    var hasError: Boolean = false

    val state = State()
    private val loadingProgressBar: ProgressBar
    private val videoLayout: VLCVideoLayout
    // Both lateinit fields are set by setupVideoPlayer, which runs from init, so they are ready
    // before any public method is called.
    lateinit var libVLC: LibVLC
    lateinit var vlcMediaPlayer: MediaPlayer

    init {
        LayoutInflater.from(context)
            .inflate(
                R.layout.view_video_player,
                this,
                true
            )
        this.loadingProgressBar = findViewById(R.id.loadingPB)
        this.videoLayout = findViewById(R.id.vlcVideoLayout)
        setupVideoPlayer()
    }

    // Does nothing unless isPlay is set; the flags switch to paused at once, without waiting for
    // an event from the player.
    fun pause() {
        if (state.isPlay) {
            vlcMediaPlayer.pause()
            state.reset(isPause = true)
        }
    }

    // Clears every flag, including hasMedia, before stopping, and swallows any exception from the
    // player's stop, so the flags end up cleared either way.
    fun stop() {
        state.reset()
        state.isPreparing = false
        state.hasMedia = false
        try {
            vlcMediaPlayer.stop()
        } catch (e: Exception) {
            // ignore
        }
    }

    // The view is gone with its screen: the player and the engine are released.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        vlcMediaPlayer.detachViews()
        vlcMediaPlayer.release()
        libVLC.release()
    }

    private fun setupVideoPlayer() {
        this.libVLC = LibVLC(context)
        this.vlcMediaPlayer = MediaPlayer(libVLC)
        // Video is drawn into the inflated VLC layout, and no display manager is passed.
        this.vlcMediaPlayer.attachViews(videoLayout, null, true, true)
        // Event types not listed in the when below are ignored.
        this.vlcMediaPlayer.setEventListener { e ->
            when (e.type) {

                // The bar shows only while buffering lies strictly between 0 and 100: 42.5 shows
                // it, while exactly 0 or 100 hides it.
                MediaPlayer.Event.Buffering -> {
                    this@VideoPlayerView.loadingProgressBar.isVisible =
                        (e.buffering != 100f) && (e.buffering != 0f)
                }

                // Playback started: the flags follow it and the owner's play callback runs.
                MediaPlayer.Event.Playing -> {
                    state.reset(isPlay = true)
                    onPlay()
                }

                // Playback ended or stopped: the flags are cleared and the owner's stop callback runs.
                MediaPlayer.Event.Stopped,
                MediaPlayer.Event.EndReached -> {
                    state.reset()
                    onStop()
                }

                // hasError is set here and nothing in this class clears it. The spinner is hidden
                // before the owner's error callback runs.
                MediaPlayer.Event.EncounteredError -> {
                    hasError = true
                    this@VideoPlayerView.loadingProgressBar.isVisible = false
                    onError()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
