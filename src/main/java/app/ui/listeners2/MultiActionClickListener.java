/*
 * Dispatches clicks for image grids, news items, notifications and settings switches, with the
 * branch chosen by kind. Each instance carries three objects whose roles change from branch to
 * branch, so the field names describe only some uses. The news and notification branches let the
 * view toggle its checked state first, then call the chooser with the same value. The settings
 * branch tells its callback the new value before it updates the switch widget.
 */
package app.ui.listeners2;

import android.view.View;

import app.selratra.ru.selratra.presentation.ui.view.ImageGroupGridView;
import app.selratra.ru.selratra.presentation.ui.view.ImageGroupView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import ru.selratra.sdk.uikit.view.NewsItemView;
import ru.selratra.sdk.uikit.view.NotificationView;
import ru.selratra.sdk.uikit.view.SettingsSwitchableView;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;
    /**
     * For kind 0 this holds the tapped image, and for the default branch it holds the settings
     * view; only kinds 1 and 2 store a callback here.
     */
    public final Object callback;

    public MultiActionClickListener(int kind, Object target, Object item, Object callback) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object callback = this.callback;
        Object item = this.item;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // The group is not null-checked; it and the image both go to the view's
                // two-argument image callback.
                ImageGroupGridView imageGroupGridView = (ImageGroupGridView) target;
                ImageGroupView.ImageGroup imageGroup = (ImageGroupView.ImageGroup) item;
                ImageGroupView.ImageGroup.Image image = (ImageGroupView.ImageGroup.Image) callback;
                Intrinsics.checkNotNullParameter(imageGroupGridView, "this$0");
                Intrinsics.checkNotNullParameter(image, "$image");
                imageGroupGridView.getOnClickImage().invoke(imageGroup, image);
                return;
            }
            case 1: {
                NewsItemView newsItemView = (NewsItemView) target;
                NewsItemView.Value newsItemValue = (NewsItemView.Value) item;
                Function1 onChoose = (Function1) callback;
                int defaultPadding = NewsItemView.DEFAULT_PADDING;
                Intrinsics.checkNotNullParameter(newsItemView, "this$0");
                Intrinsics.checkNotNullParameter(newsItemValue, "$value");
                Intrinsics.checkNotNullParameter(onChoose, "$onChoose");
                // toggleChecked runs first and also receives onChoose; onChoose is then invoked
                // here with the same value.
                newsItemView.toggleChecked(newsItemValue, onChoose);
                onChoose.invoke(newsItemValue);
                return;
            }
            case 2: {
                NotificationView notificationView = (NotificationView) target;
                NotificationView.Value notificationValue = (NotificationView.Value) item;
                Function1 onChoose = (Function1) callback;
                int defaultMargin = NotificationView.DEFAULT_MARGIN;
                Intrinsics.checkNotNullParameter(notificationView, "this$0");
                Intrinsics.checkNotNullParameter(notificationValue, "$value");
                Intrinsics.checkNotNullParameter(onChoose, "$onChoose");
                // Same order as the news branch: the view toggles its checked state, then the
                // chooser is called with this value.
                notificationView.toggleChecked(notificationValue, onChoose);
                onChoose.invoke(notificationValue);
                return;
            }
            default: {
                // The roles rotate here: the target holds the value, the item holds the callback,
                // and the third slot holds the view.
                SettingsSwitchableView.Value switchState = (SettingsSwitchableView.Value) target;
                Function1 blockOnChangeState = (Function1) item;
                SettingsSwitchableView settingsSwitchableView = (SettingsSwitchableView) callback;
                Intrinsics.checkNotNullParameter(switchState, "$value");
                Intrinsics.checkNotNullParameter(blockOnChangeState, "$blockOnChangeState");
                Intrinsics.checkNotNullParameter(settingsSwitchableView, "this$0");
                // The new value is the inverse of switchState.state, not of the toggle widget.
                // For example, state=true sends false to the callback and then unchecks the
                // toggle.
                boolean checked = !switchState.getState();
                // The callback is told before the widget changes. The switch is looked up by id on
                // every click and cast to CompoundButton, so the layout must provide switchSC as
                // one.
                blockOnChangeState.invoke(Boolean.valueOf(checked));
                ((android.widget.CompoundButton) settingsSwitchableView.findViewById(app.selratra.ru.selratra.kvs.R.id.switchSC)).setChecked(checked);
                return;
            }
        }
    }
}
