/*
 * Handles a long press on a news item or a notification row: the row's checked state is toggled,
 * then the pressed value is reported. The kind picks which view and value types the stored layout
 * and item are cast to.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.LinearLayout;

import functions.Function1;
import ru.selratra.sdk.uikit.view.NewsItemView;
import ru.selratra.sdk.uikit.view.NotificationView;

public final class NewsItemLongClickListener implements View.OnLongClickListener {
    public final Object item;
    // 0 for a news item, otherwise a notification.
    public final int kind;
    public final LinearLayout layout;
    public final Function1 onChoose;
    public final Function1 onLongClick;

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                // The caller must pair kind 0 with a NewsItemView and its Value, and any other
                // kind with a NotificationView and its Value, or these casts throw
                // ClassCastException.
                NewsItemView newsItemView = (NewsItemView) this.layout;
                NewsItemView.Value value = (NewsItemView.Value) this.item;
                // Toggling runs first and receives onChoose, then the separate onLongClick
                // callback gets the same value.
                newsItemView.toggleChecked(value, this.onChoose);
                this.onLongClick.invoke(value);
                // Returning true consumes the long press, so no ordinary click is delivered for
                // it.
                return true;
            }
            default: {
                NotificationView notificationView = (NotificationView) this.layout;
                NotificationView.Value value = (NotificationView.Value) this.item;
                notificationView.toggleChecked(value, this.onChoose);
                this.onLongClick.invoke(value);
                return true;
            }
        }
    }

    public NewsItemLongClickListener(LinearLayout linearLayout, Object obj, Function1 function1, Function1 function12, int i) {
        this.kind = i;
        this.layout = linearLayout;
        this.item = obj;
        this.onChoose = function1;
        this.onLongClick = function12;
    }
}
