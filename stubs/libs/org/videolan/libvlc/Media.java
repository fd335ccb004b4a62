// Stand-in for libVLC's org.videolan.libvlc.Media (the real library runs only as native code):
// it keeps the stream address and decodes nothing. Only the members the app calls are here.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final LibVLC libVLC;
    private final Uri uri;
    private int refCount = 1;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    synchronized void retain() {
        refCount++;
    }

    public synchronized void release() {
        if (refCount > 0) refCount--;
    }

    public synchronized boolean isReleased() {
        return refCount == 0;
    }
}
