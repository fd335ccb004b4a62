/*
 * Turns a click into one of two calls on the owning activity, chosen by actionId: id 0 opens a new
 * AccountsFragment through showDialog, and any other id calls onBackPressed.
 */
package app.main.actions;

import android.view.View;

import accounts.AccountsFragment;

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    /** The toolbar's book action of a root screen: opens the accounts dialog (id 0). */
    public MainActivityClickListener(MainActivity activity) {
        this(activity, 0);
    }

    /**
     * Any non-zero id, negatives included, means back navigation.
     */
    public MainActivityClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        MainActivity activity = this.activity;
        switch (this.actionId) {
            case 0: {
                int i = MainActivity.actionCode;
                // A null activity fails this check before either action runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Each click creates a fresh fragment instance rather than reusing an earlier one.
                activity.showDialog(new AccountsFragment());
                return;
            }
            default: {
                int i = MainActivity.actionCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                return;
            }
        }
    }
}
