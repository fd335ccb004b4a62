package app.main.actions;

import android.view.MenuItem;

import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Implements both bottom navigation callback interfaces: a tap on a tab, or on the tab already
 * shown, shows the fragment whose position equals the item id.
 */
public final class MainActivityNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemReselectedListener {
    public final MainActivity activity;

    public MainActivityNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.showFragment(item.getItemId());
        return true;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        activity.showFragment(item.getItemId());
    }
}
