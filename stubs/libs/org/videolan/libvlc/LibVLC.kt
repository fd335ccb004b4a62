// Stand-in for libVLC's org.videolan.libvlc.LibVLC (the real library runs only as native code):
// it holds the context and plays nothing. Only the members the app calls are here.
package org.videolan.libvlc

import android.content.Context

open class LibVLC(context: Context) {
    private var context: Context? = context.applicationContext ?: context

    fun release() {
        context = null
    }
}
