/*
 * A Runnable that updates a PDF details fragment's views in one of two ways chosen by kind. Kind 0
 * hides the info action view if it is currently shown. Any other kind moves the PDF viewer to the
 * fragment's stored scroll position.
 */
package app.ui.tasks;

import app.selratra.ru.selratra.kvs.R;

import com.github.barteksc.pdfviewer.PDFView;

import imageload.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import ru.selratra.sdk.uikit.view.InfoActionView;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final PdfDetailsFragment host;

    public ViewUpdateTask(PdfDetailsFragment pdfDetailsFragment, int kind) {
        this.kind = kind;
        this.host = pdfDetailsFragment;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PdfDetailsFragment pdfDetailsFragment = this.host;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(pdfDetailsFragment, "this$0");
                // When the fragment reports its view unavailable, the task returns without
                // touching any view.
                if (pdfDetailsFragment.isViewAvailable()) {
                    InfoActionView infoActionView = (InfoActionView) pdfDetailsFragment.findViewCached(R.id.infoActionView);
                    Intrinsics.checkNotNullExpressionValue(infoActionView, "infoActionView");
                    // Zero is View.VISIBLE. Only a visible info view is hidden, and one already
                    // invisible or gone is left as it is.
                    boolean visible = infoActionView.getVisibility() == 0;
                    if (visible) {
                        InfoActionView visibleInfoActionView = (InfoActionView) pdfDetailsFragment.findViewCached(R.id.infoActionView);
                        Intrinsics.checkNotNullExpressionValue(visibleInfoActionView, "infoActionView");
                        ViewUtils.setVisible(visibleInfoActionView, false, false, android.view.View.GONE);
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(pdfDetailsFragment, "this$0");
                ((PDFView) pdfDetailsFragment.findViewCached(R.id.pdfView)).jumpTo(pdfDetailsFragment.scrollPosition);
                return;
        }
    }
}
