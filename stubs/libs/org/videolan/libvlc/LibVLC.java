// Stand-in for libVLC's org.videolan.libvlc.LibVLC (the real library runs only as native code):
// it holds the context and plays nothing. Only the members the app calls are here.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    private final Context context;
    private boolean released;

    public LibVLC(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void release() {
        released = true;
    }
}
