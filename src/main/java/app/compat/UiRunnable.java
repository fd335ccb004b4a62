/*
 * Runs one deferred UI action chosen by kind, applying value to target cast per kind. The actions
 * report a font load failure, shift empty-state and progress views by half the value, or mask one
 * PIN digit. The constructor takes value before kind, the reverse of the field order.
 */
package app.compat;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.selratra.ru.selratra.kvs.R;

import kotlin.jvm.internal.Intrinsics;

import ru.selratra.sdk.uikit.pinpad.view.InputPinMaskView;

import app.paging.DocsListFragment;

import zj.ViewUtils;

public final class UiRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    public UiRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.value = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                final ResourcesCompat.FontCallback fontResultCallback = (ResourcesCompat.FontCallback) this.target;
                final int i = this.value;
                // Here value is passed on as the failure reason code.
                fontResultCallback.onFontRetrievalFailed(i);
                return;
            case 1:
                DocsListFragment docsListFragment = (DocsListFragment) this.target;
                int i2 = this.value;
                Intrinsics.checkNotNullParameter(docsListFragment, "this$0");
                try {
                    // Nothing changes unless the fragment's view is active, and any exception
                    // while updating is swallowed.
                    if (docsListFragment.isViewActive()) {
                        // Half the value, truncated toward zero: 75 gives 37 and -5 gives -2.
                        int offset = (int) (i2 * 0.5f);
                        TextView textView = (TextView) docsListFragment.findViewCached(R.id.emptyData);
                        Intrinsics.checkNotNullExpressionValue(textView, "emptyData");
                        ViewUtils.updateInsets(textView, null, null, null, offset, 23);
                        ProgressBar progressBar = (ProgressBar) docsListFragment.findViewCached(R.id.progressBar);
                        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                        ViewUtils.updateInsets(progressBar, null, null, null, offset, 23);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                InputPinMaskView inputPinMaskView = (InputPinMaskView) this.target;
                Intrinsics.checkNotNullParameter(inputPinMaskView, "this$0");
                // Here value is the digit position. A missing or unfilled digit is left as is; a
                // filled one is masked and then refreshed.
                InputPinMaskView.PinDigitView pinDigitView = (InputPinMaskView.PinDigitView) inputPinMaskView.getDigitViews().get(this.value);
                if (pinDigitView != null && pinDigitView.isFilled()) {
                    pinDigitView.setMasked(true);
                    pinDigitView.refresh();
                    return;
                }
                return;
        }
    }
}
