/*
 * On every global layout pass, compares the bottom of the window's visible display frame with the
 * height of main_root's root view to judge whether the soft keyboard is open, then toggles the
 * bottom navigation view with ViewExtKt.setVisible. Hiding happens at once, while showing is
 * posted to the navigation view's message queue.
 */
package app.main.actions;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import imageload.ViewExtKt;

/**
 * Hides the bottom navigation while the soft keyboard covers the window, and shows it again 100 ms
 * later while it does not.
 */
public final class MainActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public MainActivityLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity activity = this.activity;
        int i = MainActivity.actionCode;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // Filled by getWindowVisibleDisplayFrame; only its bottom edge is used.
        Rect rect = new Rect();
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.findViewById(R.id.main_root);
        constraintLayout.getWindowVisibleDisplayFrame(rect);
        // Example: height 2000 and visible bottom 1200 leave a gap of 800, above the 300
        // threshold, so the bar is hidden; a bottom of 1950 leaves 50, so it is shown again.
        int height = ((ConstraintLayout) activity.findViewById(R.id.main_root)).getRootView().getHeight();
        // The keyboard counts as open when it covers more than 15% of the root view
        if (height - rect.bottom > height * 0.15d) {
            // Hiding is immediate, so the bar never sits above the keyboard during the 100 ms
            // delay used for showing.
            BottomNavigationView bottomNavigationView = (BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation_view);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bottomNavigationView, "main_bottom_navigation_view");
            ViewExtKt.setVisible(bottomNavigationView, false);
        } else {
            ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation_view)).postDelayed(() -> ViewExtKt.setVisible(activity.findViewById(R.id.main_bottom_navigation_view), true), 100L);
        }
    }
}
