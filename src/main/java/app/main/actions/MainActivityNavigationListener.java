package app.main.actions;

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Implements both bottom navigation callback interfaces and only keeps the activity the callbacks
 * act on.
 */
public final class MainActivityNavigationListener implements BottomNavigationView.b_2, BottomNavigationView.a_2 {
    public final MainActivity activity;

    public MainActivityNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
