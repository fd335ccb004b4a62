/*
 * Routes a click on the top bar to one of the view's two action callbacks, chosen by the kind
 * given at construction.
 */
package app.ui.listeners;

import android.view.View;

import ru.selratra.sdk.uikit.view.AppTopBarView;

public final class AppTopBarClickListener implements View.OnClickListener {
    // Selects which action of the top bar this listener serves.
    public final int kind;
    public final AppTopBarView view;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.view.getOnClickFirstAction().invoke();
                return;
            default:
                // Any kind other than 0, for example 1 or 5, reaches the second action, and each
                // callback is read from the view at click time rather than at construction.
                this.view.getOnClickSecondAction().invoke();
                return;
        }
    }

    public AppTopBarClickListener(AppTopBarView appTopBarView, int i) {
        this.kind = i;
        this.view = appTopBarView;
    }
}
