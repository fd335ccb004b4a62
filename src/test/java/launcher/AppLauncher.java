package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.ResidentServer;

/**
 * Starts the app as its users would, with Robolectric as the host: the server stand-in runs in-process, the launcher
 * activity of the manifest is built, the activities it starts are followed, and each screen reached is shown as a view
 * tree on the console and as a PNG in target/screens. Input comes from -Dlaunch.steps, e.g.
 * "loginTIL=demo@mail.example;passwordTIL=demo123;click=actionSingInB": a view id and the text to type into it, or click=id.
 * Run through the README's start command (it is not a test of its own: surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ResidentServer server = ResidentServer.start(0, null);
        System.setProperty("resident.api.url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the platform does this through the manifest's FirebaseInitProvider, which Robolectric doesn't start
            FirebaseApp.initializeApp(app);
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            Class<? extends Activity> start = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = show(Robolectric.buildActivity(start).setup().get(), 0);
            String[] steps = System.getProperty("launch.steps", "").split(";");
            int screen = 1;
            for (String step : steps) {
                if (step.isEmpty()) continue;
                activity = follow(activity);
                String[] parts = step.split("=", 2);
                if (parts[0].equals("click")) {
                    find(activity, parts[1]).performClick();
                } else {
                    View view = find(activity, parts[0]);
                    EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
                    edit.setText(parts[1]);
                }
                settle();
                activity = show(follow(activity), screen++);
            }
        } finally {
            server.stop();
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The activity the current one started last, built and shown, or the current one. */
    private static Activity follow(Activity current) throws Exception {
        Intent next = Shadows.shadowOf(current).getNextStartedActivity();
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            current = controller.get();
            settle();
            next = Shadows.shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getName());
        return view;
    }

    private static Activity show(Activity activity, int index) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("== screen " + index + ": " + activity.getClass().getName() + "\n");
        dump(root, "", tree);
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ", tree.append("fragments:\n"));
        }
        System.out.println(tree);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png + ")");
        return activity;
    }

    private static void fragments(FragmentManager manager, String indent, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            out.append(indent).append(fragment.getClass().getName()).append(fragment.isVisible() ? "" : " (hidden)")
                    .append(fragment.getView() == null ? " (no view)" : "").append('\n');
            if (fragment.isAdded()) fragments(fragment.getChildFragmentManager(), indent + "  ", out);
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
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
