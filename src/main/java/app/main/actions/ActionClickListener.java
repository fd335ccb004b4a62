/*
 * Single click listener whose actionId picks one of many branches, each of which runs the stored
 * Function0 and ignores what it returns. Ids 0, 1 and 15 do nothing when the action is null. Every
 * other id, including any value outside 0 to 21 that falls to the default branch, passes the
 * action to Intrinsics.checkNotNullParameter first, so a null action fails with the quoted name
 * before anything runs.
 */
package app.main.actions;

import android.view.View;


import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import app.selratra.ru.selratra.presentation.ui.view.DisableStateView;
import app.selratra.ru.selratra.presentation.ui.view.SettingItemView;
import app.selratra.ru.selratra.presentation.ui.view.WarningInfoView;



import ru.selratra.sdk.uikit.view.AppNotificationView;
import ru.selratra.sdk.uikit.view.AppTopBarView;
import ru.selratra.sdk.uikit.view.CommentInputView;
import ru.selratra.sdk.uikit.view.FileIconView;
import ru.selratra.sdk.uikit.view.FileView;
import ru.selratra.sdk.uikit.view.GlobalErrorView;
import ru.selratra.sdk.uikit.view.KeyValueLineView;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 21 have their own branches; any other value, negatives included, runs the
     * default branch.
     */
    public final int actionId;
    /**
     * May be null only for listeners built with id 0, 1 or 15; for any other id a null action
     * fails on the first click.
     */
    public final kotlin.jvm.functions.Function0 action;

    /**
     * The action comes before the id here, the reverse of the field order.
     */
    public ActionClickListener(kotlin.jvm.functions.Function0 action, int actionId) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Many branches read a constant of the class that created this listener before running the callback
        switch (this.actionId) {
            // Null-tolerant branch: with no action a click returns without doing anything.
            case 0: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = MainActivity.actionCode;
                if (callback != null) {
                    callback.invoke();
                    return;
                } else {
                    return;
                }
            }
            // Same behaviour as id 0, including the silent return on null.
            case 1: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = MainActivity.actionCode;
                if (callback != null) {
                    callback.invoke();
                    return;
                } else {
                    return;
                }
            }
            // Ids 2 to 5 behave identically: a null action fails under the name $onClickAdd before
            // invoke.
            case 2: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAdd");
                callback.invoke();
                return;
            }
            case 3: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAdd");
                callback.invoke();
                return;
            }
            case 4: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAdd");
                callback.invoke();
                return;
            }
            case 5: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAdd");
                callback.invoke();
                return;
            }
            // A null action fails under $onClickFlashlight.
            case 6: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickFlashlight");
                callback.invoke();
                return;
            }
            // The constant is read before the null check, so it happens even when the check then
            // fails under $onClickInfo.
            case 7: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = DisableStateView.defaultState;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickInfo");
                callback.invoke();
                return;
            }
            // Ids 8, 9, 10, 16 and 17 all report a null action under $onClick.
            case 8: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                callback.invoke();
                return;
            }
            // Same check as id 8, preceded by a read of the SettingItemView constant.
            case 9: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = SettingItemView.NO_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                callback.invoke();
                return;
            }
            // Same check as id 8, preceded by a read of the WarningInfoView constant.
            case 10: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = WarningInfoView.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                callback.invoke();
                return;
            }
            // Ids 11 and 12 share both the AppNotificationView constant read and the
            // $onClickAction name.
            case 11: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = AppNotificationView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAction");
                callback.invoke();
                return;
            }
            // Identical to id 11.
            case 12: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = AppNotificationView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAction");
                callback.invoke();
                return;
            }
            // A null action fails under $onBack.
            case 13: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = AppTopBarView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onBack");
                callback.invoke();
                return;
            }
            // A null action fails under $block.
            case 14: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = CommentInputView.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$block");
                callback.invoke();
                return;
            }
            // The third null-tolerant branch, alongside ids 0 and 1: no action means the click is
            // ignored.
            case 15: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = FileIconView.DEFAULT_FLAGS;
                if (callback != null) {
                    callback.invoke();
                    return;
                } else {
                    return;
                }
            }
            // Same check as id 8, preceded by a read of the FileView constant.
            case 16: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = FileView.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                callback.invoke();
                return;
            }
            // Same check as id 8, preceded by a read of the GlobalErrorView constant.
            case 17: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = GlobalErrorView.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClick");
                callback.invoke();
                return;
            }
            // A null action fails under $onAction.
            case 18: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onAction");
                callback.invoke();
                return;
            }
            // Ids 19 and 20 both report a null action under $action; only id 20 reads a constant
            // first.
            case 19: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$action");
                callback.invoke();
                return;
            }
            case 20: {
                kotlin.jvm.functions.Function0 callback = this.action;
                int i = KeyValueLineView.DEFAULT_STYLE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$action");
                callback.invoke();
                return;
            }
            // Same name as ids 11 and 12, but without the constant read.
            case 21: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickAction");
                callback.invoke();
                return;
            }
            // Takes id 22 and every other value not listed above; a null action fails under
            // $onClickActionSecond.
            default: {
                kotlin.jvm.functions.Function0 callback = this.action;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$onClickActionSecond");
                callback.invoke();
                return;
            }
        }
    }
}
