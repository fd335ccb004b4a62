// Stand-in for libVLC's org.videolan.libvlc.util.VLCVideoLayout (the real one hosts the native
// video surfaces): an empty frame that takes the place of the video in layouts.
package org.videolan.libvlc.util

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Adds no children, while the library's layout holds the surface and texture views the player
 * draws into.
 */
open class VLCVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
