/*
 * Runs a stored block when a view gains focus, for example when the comment input is tapped.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function0;

public final class CommentInputFocusListener implements View.OnFocusChangeListener {
    public final Function0 block;
    public final int kind;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing in either branch, and the kind value does not change the
        // behaviour.
        switch (this.kind) {
            case 0:
                if (hasFocus) {
                    this.block.invoke();
                }
                return;
            default:
                if (hasFocus) {
                    this.block.invoke();
                }
                return;
        }
    }

    public CommentInputFocusListener(Function0 function0, int i) {
        this.kind = i;
        this.block = function0;
    }
}
