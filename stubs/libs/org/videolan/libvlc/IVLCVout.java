// Stand-in for libVLC's org.videolan.libvlc.interfaces.IVLCVout (kept in this package for the
// stand-in only): it records the window size; nothing is drawn.
package org.videolan.libvlc;

public interface IVLCVout {
    void setWindowSize(int width, int height);
}
