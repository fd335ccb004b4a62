/*
 * Turns a click on a like or dislike button into a boolean passed to the stored action.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function1;

public final class RateByLikesClickListener implements View.OnClickListener {
    // 0 reports a like, otherwise a dislike.
    public final int kind;
    public final Function1 onAction;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.onAction.invoke(Boolean.TRUE);
                return;
            default:
                // Any kind but 0, for example 1, reports false.
                this.onAction.invoke(Boolean.FALSE);
                return;
        }
    }

    public RateByLikesClickListener(Function1 action, int i) {
        this.kind = i;
        this.onAction = action;
    }
}
