/*
 * Checks the cameras screen reached from More: both cameras are listed, the info icon opens a
 * dialog naming the camera, and the play icon brings up the player view. It uses AppealJobsTest's
 * openFromMore, shows and texts helpers, and AppRun's click, which also follows any screen the
 * icon starts.
 */
package jobs;

import static jobs.AppealJobsTest.openFromMore;
import static jobs.AppealJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Video cameras (More -> "Камеры"): the house's cameras, the parameters of the one shown, and its live view. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @Test
    public void camerasListedAndParametersShown() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Камеры");
            assertTrue(shows(run, "Подъезд 1"));
            assertTrue(shows(run, "Парковка"));
            // find returns the first infoIV in the view tree, and the dialog it opens is expected
            // to name "Подъезд 1".
            run.click("infoIV");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            StringBuilder texts = new StringBuilder();
            AppealJobsTest.texts(dialog.getWindow().getDecorView(), texts);
            // The parameters are printed so that a run's output shows what the dialog held.
            System.out.println("camera parameters: " + texts);
            assertTrue(texts.toString(), texts.toString().contains("Подъезд 1"));
        }
    }

    @Test
    public void liveViewOpensThePlayer() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Камеры");
            run.click("playIV");
            // the player itself is a stand-in here: the view shows without a crash
            assertEquals(android.view.View.VISIBLE, run.find("videoPlayerView").getVisibility());
        }
    }
}
