// Stand-in for libVLC's org.videolan.libvlc.MediaPlayer (the real library runs only as native
// code): it keeps the media, the attached layout and the play/pause state and sends the
// matching events to its listener, but it plays nothing. Only the members the app calls are here.
package org.videolan.libvlc;

import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {

    public enum ScaleType {
        SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float buffering;

        public Event(int type) {
            this(type, 0f);
        }

        public Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private Media media;
    private EventListener listener;
    private VLCVideoLayout layout;
    private ScaleType scaleType = ScaleType.SURFACE_BEST_FIT;
    private boolean useOrientationFromBounds;
    private boolean playing;
    private int windowWidth;
    private int windowHeight;

    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setWindowSize(int width, int height) {
            windowWidth = width;
            windowHeight = height;
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void attachViews(VLCVideoLayout surfaceFrame, Object dm, boolean subtitles, boolean textureView) {
        this.layout = surfaceFrame;
    }

    public void detachViews() {
        this.layout = null;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        if (media != null) media.retain();
        if (this.media != null) this.media.release();
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public void setVideoScale(ScaleType type) {
        this.scaleType = type;
    }

    public ScaleType getVideoScale() {
        return scaleType;
    }

    public void setUseOrientationFromBounds(boolean useOrientationFromBounds) {
        this.useOrientationFromBounds = useOrientationFromBounds;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (media == null) return;
        send(new Event(Event.Opening));
        send(new Event(Event.Buffering, 100f));
        playing = true;
        send(new Event(Event.Playing));
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        send(new Event(Event.Paused));
    }

    public void stop() {
        boolean wasPlaying = playing || media != null;
        playing = false;
        if (wasPlaying) send(new Event(Event.Stopped));
    }

    public void release() {
        stop();
        setMedia(null);
        listener = null;
        layout = null;
    }

    private void send(Event event) {
        if (listener != null) listener.onEvent(event);
    }
}
