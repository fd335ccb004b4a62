// Stand-in for libVLC's org.videolan.libvlc.Media (the real library runs only as native code):
// it keeps the stream address and decodes nothing. Only the members the app calls are here.
package org.videolan.libvlc

import android.net.Uri

open class Media(private val libVLC: LibVLC, val uri: Uri) {
    private var refCount = 1

    @Synchronized
    internal fun retain() {
        refCount++
    }

    @Synchronized
    fun release() {
        // The count stops at zero and nothing is freed; in the library a count reaching zero
        // releases the native media.
        if (refCount > 0) refCount--
    }
}
