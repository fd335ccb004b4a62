/*
 * Forwards clicks on a video camera preview to callbacks the preview exposes, fetched at click
 * time and chosen by kind. Kind 0 is info, kinds 1 and 2 both open the web view, kind 3 is play
 * and kind 4 is full mode. Any other kind starts playback in the view itself and hides its
 * disabled-state view instead of calling out.
 */
package app.ui.listeners2;

import android.view.View;

import app.selratra.ru.selratra.presentation.ui.view.VideoCameraPreviewView;

import kotlin.jvm.internal.Intrinsics;

import views.ViewUtils;

public final class VideoPreviewClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoCameraPreviewView preview;

    public VideoPreviewClickListener(VideoCameraPreviewView videoCameraPreviewView, int kind) {
        this.kind = kind;
        this.preview = videoCameraPreviewView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        VideoCameraPreviewView videoCameraPreviewView = this.preview;
        switch (kind) {
            case 0: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                videoCameraPreviewView.getOnInfo().invoke();
                return;
            }
            case 1: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                // Kinds 1 and 2 run the same web view callback, so either id may be attached to a
                // control that opens it.
                videoCameraPreviewView.getOnClickWebView().invoke();
                return;
            }
            case 2: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                videoCameraPreviewView.getOnClickWebView().invoke();
                return;
            }
            case 3: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                videoCameraPreviewView.getOnPlay().invoke();
                return;
            }
            case 4: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                videoCameraPreviewView.getOnFullMode().invoke();
                return;
            }
            default: {
                int placeholder = VideoCameraPreviewView.ZERO;
                Intrinsics.checkNotNullParameter(videoCameraPreviewView, "this$0");
                // No callback is invoked in this branch. Playback starts first, and then the
                // disabled-state view is hidden so the video shows.
                videoCameraPreviewView.startPlayback();
                ViewUtils.setVisible(videoCameraPreviewView.getDisableStateView(), false, false, 4);
                return;
            }
        }
    }
}
