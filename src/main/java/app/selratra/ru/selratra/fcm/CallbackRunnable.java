/*
 * Wraps a no-argument Kotlin function so it can be posted as a Runnable, with caseId choosing how
 * run invokes it.
 */
package app.selratra.ru.selratra.fcm;

import accounts.AccountsFragment;


import mg.Function0;

import kotlin.jvm.internal.Intrinsics;

/* Runs one of several callbacks, chosen by caseId. */
public final class CallbackRunnable implements Runnable {
    public final int caseId;
    public final Function0 action;

    /**
     * The function comes first and the case id second; the id is only used to pick a branch in
     * run.
     */
    public CallbackRunnable(Function0 function0, int i) {
        this.caseId = i;
        this.action = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 and 1 run PushHandlingActivity's delayed block. Any value other than 0 to 4 just
        // invokes it, the same as case 3.
        int i = this.caseId;
        if (i == 0) {
            this.action.invoke();
        } else if (i == 1) {
            this.action.invoke();
        } else if (i == 2) {
            Function0 callback = this.action;
            // Cases 2, 3, 4 and the default null-check the function, naming the captured value,
            // before invoking it; cases 0 and 1 simply dereference it.
            Intrinsics.checkNotNullParameter(callback, "$safetyClose");
            callback.invoke();
        } else if (i == 3) {
            Function0 callback = this.action;
            int defaultState = AccountsFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke();
        } else if (i == 4) {
            Function0 callback = this.action;
            Intrinsics.checkNotNullParameter(callback, "$onComplete");
            // Only case 4 catches and discards an Exception thrown by the callback, so a failing
            // completion callback does not escape run; an Error still propagates.
            try {
                callback.invoke();
            } catch (Exception ignored) {
            }
        } else {
            Function0 callback = this.action;
            Intrinsics.checkNotNullParameter(callback, "$tmp0");
            callback.invoke();
        }
    }
}
