/*
 * A base activity that keeps the current theme and pushes it to itself and to its theme fragments.
 * The start theme is read in onCreate and applied in onPostCreate, once the subclass has set its
 * content. changeTheme draws the screen into a bitmap, switches the theme and walks every fragment
 * manager recursively. It then fades the bitmap out as an overlay above the new look.
 */
package k9;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Activity of the theme manager. It asks the subclass for the theme to start with, hands every
 * theme change to {@link #syncTheme} and to the theme fragments it shows, and fades the old look
 * out.
 */
public abstract class d extends AppCompatActivity {

    /**
     * Fade lengths in milliseconds; the longer one is used when changeTheme gets a source view.
     */
    private static final long FADE_MS = 300L;
    private static final long FADE_FROM_SOURCE_MS = 400L;

    @Nullable
    private a_2 currentAppTheme;

    /**
     * The theme the activity starts with, read when it is created.
     */
    public abstract a_2 getStartTheme();

    /**
     * Applies the theme to the activity's own views.
     */
    public abstract void syncTheme(a_2 appTheme);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentAppTheme = getStartTheme();
    }

    /**
     * The start theme is applied once the subclass has set its content in onCreate.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        syncTheme(currentAppTheme());
    }

    /**
     * Fills the field on first read when that read comes before onCreate. A null start theme is
     * asked for again on the next read.
     */
    public final a_2 currentAppTheme() {
        if (currentAppTheme == null) {
            currentAppTheme = getStartTheme();
        }
        return currentAppTheme;
    }

    /**
     * Switches the activity and all theme fragments in it to the theme. The screen as it looked
     * before is laid over the new one and faded out, a little slower when a view started it.
     */
    public final void changeTheme(a_2 theme, @Nullable View source) {
        final View root = getWindow() != null ? getWindow().getDecorView() : null;
        BitmapDrawable snapshot = null;
        // createBitmap throws for a zero width or height, so before the first layout there is no
        // snapshot and the theme switches without a fade.
        if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            // A full-screen ARGB_8888 bitmap takes four bytes per pixel: a 1080 by 2400 window
            // needs about 10.4 MB.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            snapshot = new BitmapDrawable(getResources(), bitmap);
            snapshot.setBounds(0, 0, root.getWidth(), root.getHeight());
        }
        // The field is set first, so a call to currentAppTheme during syncTheme or z2 already
        // returns the new theme.
        currentAppTheme = theme;
        syncTheme(theme);
        syncFragments(getSupportFragmentManager(), theme);
        if (root != null && snapshot != null) {
            final BitmapDrawable overlay = snapshot;
            root.getOverlay().add(overlay);
            // The animator changes no view property and only times the fade. Halfway through,
            // alpha is (1 − 0.5) × 255 = 127, and the end action removes the overlay.
            root.animate()
                    .setDuration(source != null ? FADE_FROM_SOURCE_MS : FADE_MS)
                    .setUpdateListener(animator ->
                            overlay.setAlpha((int) ((1f - animator.getAnimatedFraction()) * 255)))
                    .withEndAction(() -> root.getOverlay().remove(overlay))
                    .start();
        }
    }

    private void syncFragments(FragmentManager manager, a_2 theme) {
        for (Fragment fragment : manager.getFragments()) {
            // A fragment without a view is skipped; f_2 applies the theme itself once its view
            // state is restored.
            if (fragment instanceof f_2 && fragment.getView() != null) {
                ((f_2) fragment).z2(theme);
            }
            // getChildFragmentManager throws for a fragment with no host, so the walk goes down
            // only into added fragments.
            if (fragment.isAdded()) {
                syncFragments(fragment.getChildFragmentManager(), theme);
            }
        }
    }
}
