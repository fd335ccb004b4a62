/*
 * Hides the rating error on a RateView once a rating above zero is set.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import ru.selratra.sdk.uikit.view.RateView;
import utils.ViewUtils;

public final class RateViewRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final RateView rateView;

    public RateViewRatingListener(RateView rateView) {
        this.rateView = rateView;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RateView rateView = this.rateView;
        // The error view is fetched on each change instead of cached, so it follows whatever the
        // RateView currently returns.
        TextView errorText = rateView.getRatingErrorView();
        // A shown error is cleared once a rating is picked.
        if (errorText.getVisibility() == View.VISIBLE && rating > 0.0F) {
            // The fromUser flag is not checked, so a rating set in code clears the error too,
            // while a reset to 0 leaves it shown.
            ViewUtils.setVisible(errorText, false, true, 4);
            // Emptying the text as well means the old message cannot reappear if the view is later
            // shown again without new text.
            errorText.setText("");
        }
    }
}
