// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer is not served): a
// vertically scrolling view that renders every page of a PDF file with the platform's
// android.graphics.pdf.PdfRenderer. Only the members the app calls are here.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

    private final ScrollView scrollView;
    private final LinearLayout pages;
    private boolean nightMode;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        setBackgroundColor(nightMode ? Color.BLACK : Color.LTGRAY);
        for (int i = 0; i < pages.getChildCount(); i++) {
            applyNightMode((ImageView) pages.getChildAt(i));
        }
    }

    /** Index of the page at the top of the visible area. */
    public int getCurrentPage() {
        int y = scrollView.getScrollY();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getBottom() > y) return i;
        }
        return Math.max(0, pages.getChildCount() - 1);
    }

    public void jumpTo(int page) {
        if (page < 0 || page >= pages.getChildCount()) return;
        final int top = pages.getChildAt(page).getTop();
        scrollView.post(() -> scrollView.scrollTo(0, top));
    }

    private void applyNightMode(ImageView page) {
        if (nightMode) {
            ColorMatrix invert = new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0});
            page.setColorFilter(new ColorMatrixColorFilter(invert));
        } else {
            page.clearColorFilter();
        }
    }

    private void render(File file) throws IOException {
        pages.removeAllViews();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try (PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    applyNightMode(view);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
                    pages.addView(view, params);
                }
            }
        }
    }

    public final class Configurator {
        private final File file;
        private boolean nightMode;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public void load() {
            setNightMode(nightMode);
            try {
                render(file);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open PDF " + file, e);
            }
        }
    }
}
