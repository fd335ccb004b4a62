/*
 * Adds one flag to AppCompat's ActionMode that subclasses read and write.
 */
package actionmode;

import androidx.appcompat.view.ActionMode;

/**
 * Action mode whose subclasses keep the title-optional hint they are given.
 */
public abstract class BaseActionMode extends ActionMode {
    protected boolean titleOptionalHint;
}
