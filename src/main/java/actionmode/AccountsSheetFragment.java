/*
 * Runs an action mode inside an existing ActionBarContextView. Title, subtitle, custom view and
 * the title-optional hint are forwarded to that view, while the mode's items live in a MenuBuilder
 * that this object owns. Menu events come back through MenuBuilder.Callback: item picks go to the
 * client callback's onActionItemClicked, and a mode change re-prepares the menu and opens the
 * overflow. The client callback is also asked to prepare on invalidate and is told of destruction
 * on finish.
 */
package actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.view.SupportMenuInflater;

import java.lang.ref.WeakReference;

public final class AccountsSheetFragment extends BaseActionMode implements MenuBuilder.Callback {
    public final BaseActionMode.Callback callback;
    public final ActionBarContextView contextView;
    public WeakReference<View> customView;
    /**
     * Set by finish and never cleared, so onDestroyActionMode reaches the callback at most once
     * per instance, and later finish calls do nothing.
     */
    public boolean finished;
    public final Context context;
    public final MenuBuilder menu;

    public AccountsSheetFragment(Context context, ActionBarContextView contextView, BaseActionMode.Callback callback) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        // The menu is built on the context view's context, not the constructor's context, and
        // items without their own flag default to show-as-action value 1, which is
        // MenuItem.SHOW_AS_ACTION_IF_ROOM.
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        menu.setDefaultShowAsAction(1);
        this.menu = menu;
        this.menu.setCallback(this);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return this.callback.onActionItemClicked(this, item);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Re-runs the client's prepare step so the items match the new mode before the overflow
        // opens.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public final void finish() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        WeakReference weakReference = this.customView;
        // Null when no view was set, when null was set, or once the view has been garbage
        // collected, because only a weak reference is kept.
        return weakReference != null ? (View) weakReference.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is made on each call, themed from the context view.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        MenuBuilder menu = this.menu;
        this.callback.onPrepareActionMode(this, menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        this.customView = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitle(int resId) {
        // The string is resolved through the constructor's context and then forwarded as in the
        // text overload.
        setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept in the inherited field as well as passed to the view, so both agree
        // after this call.
        this.titleOptionalHint = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }
}
