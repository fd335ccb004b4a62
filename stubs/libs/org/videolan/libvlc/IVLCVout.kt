// Stand-in for libVLC's org.videolan.libvlc.interfaces.IVLCVout (kept in this package for the
// stand-in only): it records the window size; nothing is drawn. Kotlin, so that kotlinc sees it
// from stubs/libs.
package org.videolan.libvlc

interface IVLCVout {
    fun setWindowSize(width: Int, height: Int)
}
