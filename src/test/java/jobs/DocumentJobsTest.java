/*
 * Checks the documents screen reached from More. All four documents must be listed. A non-PDF must
 * go to an outside app through a chooser. A PDF must be downloaded to the app's documents folder
 * and shown in pdfView. The first test also fetches the link the intent carries with AppRun.open,
 * with no session, to check that the server serves the file body.
 */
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

/** Documents (More -> "Документы"): the organisation's documents, one handed to an outside viewer, a PDF in the app's viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    @Test
    public void documentsListedAndOneOpensInAViewer() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Документы");
            // one row a document, all on one screen
            assertTrue(AppRun.texts(run.find("documentsRecyclerView")).containsAll(
                    java.util.Arrays.asList("Договор управления", "Отчёт за 2025 год", "Тарифы на 2026 год", "Протокол общего собрания")));
            AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Договор управления");
            AppRun.settle();
            // The click starts only a chooser, which follow would not build as an app screen, so
            // the intent is read straight from the shadow.
            Intent chooser = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertNotNull(chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // a document that is not a PDF goes to an outside viewer by the download link the server gave
            assertEquals(run.server.baseUrl() + "2.0/documents/file/1", view.getDataString());
            // A null form makes open a plain GET that returns the body when the status is 200.
            assertEquals("Договор управления многоквартирным домом.", AppRun.open(view.getDataString(), null));
        }
    }

    @Test
    public void pdfDocumentIsDownloadedAndShownInTheViewer() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Документы");
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) run.find("documentsRecyclerView");
            // The last row is scrolled into view so that the RecyclerView binds it before its
            // title is clicked.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRun.settle();
            AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Протокол общего собрания");
            AppRun.settle();
            // follow builds the viewer screen that the click started.
            run.follow();
            assertEquals(android.view.View.VISIBLE, run.find("pdfView").getVisibility());
            // the viewer's actions (share, save) show once the file is in place
            assertEquals(android.view.View.VISIBLE, run.find("firstActionIV").getVisibility());
            // The downloaded file is named after the document's title, with no extension.
            java.io.File file = new java.io.File(run.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Протокол общего собрания");
            String content = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            // Only the PDF header at the start of the file is checked.
            assertTrue(content.startsWith("%PDF-1.4"));
        }
    }
}
