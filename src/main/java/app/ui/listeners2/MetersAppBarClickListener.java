/*
 * Forwards clicks in a meters app bar to one of two callbacks, each fetched from the bar at click
 * time. Kind 0 invokes the flash callback, and any other kind invokes the organizations filter
 * callback.
 */
package app.ui.listeners2;

import android.view.View;

import app.selratra.ru.selratra.presentation.ui.view.MetersAppBarView;

import kotlin.jvm.internal.Intrinsics;

public final class MetersAppBarClickListener implements View.OnClickListener {
    public final int kind;
    public final MetersAppBarView bar;

    public MetersAppBarClickListener(MetersAppBarView metersAppBarView, int kind) {
        this.kind = kind;
        this.bar = metersAppBarView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        MetersAppBarView metersAppBarView = this.bar;
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(metersAppBarView, "this$0");
                metersAppBarView.getOnClickFlash().invoke();
                return;
            }
            // Every nonzero kind lands here, not only 1.
            default: {
                Intrinsics.checkNotNullParameter(metersAppBarView, "this$0");
                metersAppBarView.getOnClickOrganizationsFilter().invoke();
                return;
            }
        }
    }
}
