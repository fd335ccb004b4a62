/*
 * Forwards a click to the stored callback, passing the comment captured at construction.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function1;
import model.InfoEvent;

public final class CommentClickListener implements View.OnClickListener {
    public final InfoEvent comment;
    public final int kind;
    public final Function1 onClick;

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the kind value does not change what a click does.
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.comment);
                return;
            default:
                this.onClick.invoke(this.comment);
                return;
        }
    }

    public CommentClickListener(Function1 function1, InfoEvent infoEvent, int i) {
        this.kind = i;
        this.onClick = function1;
        this.comment = infoEvent;
    }
}
