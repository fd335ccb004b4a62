package jobs;

import static jobs.AppealJobsTest.openFromMore;
import static jobs.AppealJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Documents (More -> "Документы"): the organisation's documents, and one handed to a viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    @Test
    public void documentsListedAndOneOpensInAViewer() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Документы");
            assertTrue(shows(run, "Договор управления"));
            AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Договор управления");
            AppRun.settle();
            Intent chooser = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertNotNull(chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // a document that is not a PDF goes to an outside viewer by the download link the server gave
            assertEquals(run.server.baseUrl() + "2.0/documents/file/1", view.getDataString());
        }
    }
}
