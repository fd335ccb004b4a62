/*
 * Runs the app step by step under Robolectric and records every screen it reaches, for looking at
 * the app rather than checking it. launch opens an AppRun and shows the first screen. It then
 * applies each step from the launch.steps system property and shows the screen after that step.
 * show calls AppRun.settle, prints the view tree and the fragment tree, and draws the decor view
 * into a 1080 by 1920 PNG whose name starts with the screen's number.
 */
package launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.io.File;
import java.io.FileOutputStream;
import jobs.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users would, with Robolectric as the host: the server stand-in runs in-process, the launcher
 * activity of the manifest is built, the activities it starts are followed, and each screen reached is shown as a view
 * tree on the console and as a PNG in target/screens. Input comes from -Dlaunch.steps, e.g.
 * "loginTIL=demo@mail.example;passwordTIL=demo123;click=actionSingInB": a view id and the text to type into it, click=id, or
 * tab=position (a bottom tab of the main screen).
 * Run through the README's start command (it is not a test of its own: surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        try (AppRun run = new AppRun()) {
            show(run.activity, 0);
            // An unset property gives an empty string, which splits into one empty step. Empty
            // steps, including one left by a trailing semicolon, are skipped.
            String[] steps = System.getProperty("launch.steps", "").split(";");
            int screen = 1;
            for (String step : steps) {
                if (step.isEmpty()) continue;
                // The limit of 2 splits only at the first "=", so typed text may itself contain
                // "=". A step with no "=" leaves a single part, and reading parts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = step.split("=", 2);
                if (parts[0].equals("click")) {
                    run.click(parts[1]);
                } else if (parts[0].equals("tab")) {
                    // tab=4 opens the fifth tab; a value that is not a number throws
                    // NumberFormatException.
                    run.tab(Integer.parseInt(parts[1]));
                } else {
                    // Any other key is taken as a view id name and its value as the text to type
                    // into it.
                    run.type(parts[0], parts[1]);
                    AppRun.settle();
                }
                // Every step gets the next number, even one that stays on the same screen: after
                // the start screen 0, three steps give screens 1 to 3.
                show(run.activity, screen++);
            }
        }
    }

    private static Activity show(Activity activity, int index) throws Exception {
        AppRun.settle();
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("== screen " + index + ": " + activity.getClass().getName() + "\n");
        dump(root, "", tree);
        if (activity instanceof FragmentActivity) {
            // Fragments are listed only for a FragmentActivity, through its support manager; other
            // activities show just the view tree.
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ", tree.append("fragments:\n"));
        }
        System.out.println(tree);
        // EXACTLY specs force a 1080 by 1920 layout whatever the display size is, so the drawing
        // fills the bitmap created below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the run, and mkdirs leaves an existing
        // folder as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png + ")");
        return activity;
    }

    private static void fragments(FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            // Hidden fragments and fragments without a view are still listed, only tagged, so they
            // show up in the dump.
            out.append(indent).append(fragment.getClass().getName()).append(fragment.isVisible() ? "" : " (hidden)")
                    .append(fragment.getView() == null ? " (no view)" : "").append('\n');
            // Children are read only from added fragments; getChildFragmentManager throws for a
            // fragment that is not attached to a host.
            if (fragment.isAdded()) fragments(fragment.getChildFragmentManager(), indent + "  ", out);
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // an id that has no resource name.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
