// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (the real library runs only as native
// code): it keeps the media, the attached layout and the play/pause state and sends the
// matching events to its listener, but it plays nothing. Only the members the app calls are here.
package org.videolan.libvlc

import org.videolan.libvlc.util.VLCVideoLayout

open class MediaPlayer(private val libVLC: LibVLC) {

    enum class ScaleType {
        SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL
    }

    class Event @JvmOverloads constructor(@JvmField val type: Int, val buffering: Float = 0f) {
        companion object {
            const val Opening = 0x102
            const val Buffering = 0x103
            const val Playing = 0x104
            const val Paused = 0x105
            const val Stopped = 0x106
            const val EndReached = 0x109
            const val EncounteredError = 0x10a
        }
    }

    fun interface EventListener {
        fun onEvent(event: Event)
    }

    private var listener: EventListener? = null
    private var layout: VLCVideoLayout? = null
    private var scaleType = ScaleType.SURFACE_BEST_FIT
    private var useOrientationFromBounds = false
    private var playing = false
    private var windowWidth = 0
    private var windowHeight = 0

    val vlcVout: IVLCVout = object : IVLCVout {
        override fun setWindowSize(width: Int, height: Int) {
            windowWidth = width
            windowHeight = height
        }
    }

    var media: Media? = null
        set(value) {
            value?.retain()
            field?.release()
            field = value
        }

    /**
     * Only the layout is kept and the other three arguments are ignored, while libVLC uses them to
     * set up the video and subtitle surfaces.
     */
    fun attachViews(surfaceFrame: VLCVideoLayout?, dm: Any?, subtitles: Boolean, textureView: Boolean) {
        layout = surfaceFrame
    }

    fun detachViews() {
        layout = null
    }

    fun release() {
        listener = null
        playing = false
        media = null
    }

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    fun setVideoScale(type: ScaleType) {
        scaleType = type
    }

    fun setUseOrientationFromBounds(useOrientationFromBounds: Boolean) {
        this.useOrientationFromBounds = useOrientationFromBounds
    }

    /**
     * Sends Opening, full Buffering and Playing at once, while libVLC decodes the media and
     * reports these as playback proceeds.
     */
    fun play() {
        if (media == null) return
        send(Event(Event.Opening))
        send(Event(Event.Buffering, 100f))
        playing = true
        send(Event(Event.Playing))
    }

    fun pause() {
        if (!playing) return
        playing = false
        send(Event(Event.Paused))
    }

    fun stop() {
        val wasPlaying = playing || media != null
        playing = false
        if (wasPlaying) send(Event(Event.Stopped))
    }

    private fun send(event: Event) {
        listener?.onEvent(event)
    }
}
