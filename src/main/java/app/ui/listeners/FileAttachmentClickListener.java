/*
 * Passes the attached file captured at construction to a click callback.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function1;
import attachments.AttachedFile;

public final class FileAttachmentClickListener implements View.OnClickListener {
    public final AttachedFile file;
    public final int kind;
    public final Function1 onClick;

    @Override
    public final void onClick(View view) {
        // Only kind 1 checks for a null callback and then ignores the click; kind 0 and any other
        // value call the callback directly.
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.file);
                return;
            case 1:
                if (this.onClick != null) {
                    this.onClick.invoke(this.file);
                }
                return;
            default:
                this.onClick.invoke(this.file);
                return;
        }
    }

    public FileAttachmentClickListener(Function1 function1, AttachedFile attachedFile, int i) {
        this.kind = i;
        this.onClick = function1;
        this.file = attachedFile;
    }
}
