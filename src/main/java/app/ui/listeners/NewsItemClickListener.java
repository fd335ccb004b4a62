/*
 * Forwards a click to the stored callback with the news item value captured at construction.
 */
package app.ui.listeners;

import android.view.View;

import functions.Function1;
import ru.selratra.sdk.uikit.view.NewsItemView;

public final class NewsItemClickListener implements View.OnClickListener {
    public final Function1 onClick;
    public final int kind;
    public final NewsItemView.Value value;

    @Override
    public final void onClick(View view) {
        // Both branches pass the same value, so the kind value does not change what a click does.
        switch (this.kind) {
            case 0:
                this.onClick.invoke(this.value);
                return;
            default:
                this.onClick.invoke(this.value);
                return;
        }
    }

    public NewsItemClickListener(Function1 clickHandler, NewsItemView.Value newsItemValue, int i) {
        this.kind = i;
        this.onClick = clickHandler;
        this.value = newsItemValue;
    }
}
