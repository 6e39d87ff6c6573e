/*
 * Round-trips the votes database and the log file through the S3 classes, with files landing in a
 * local folder named after state code ST01 and a per-test bucket. Each transfer reports through a
 * callback that appends to results, and next waits for an entry and consumes it, oldest first. The
 * upload test needs its steps in order, because the download at the end must fetch the votes file
 * uploaded at the start.
 */
package bif.com.mva.amazon;

import static bif.com.mva.AppTestSupport.setPreference;
import static bif.com.mva.AppTestSupport.stubSetting;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J15: the votes database and the log file go to S3 (the local stand-in) and the votes come back. */
@RunWith(RobolectricTestRunner.class)
public class S3FilesTest {

    final Context app = RuntimeEnvironment.getApplication();
    final List<String> results = new ArrayList<>();
    String bucket;

    @Before
    public void setUp() {
        // A fresh bucket per test keeps each test's stored files apart, which the 404 test depends
        // on.
        bucket = "BKS3" + System.nanoTime();
        setPreference(GlobalVariables.SHARED_PREFERENCE_STATE_CODE, "ST01");
        setPreference(GlobalVariables.SHARED_PREFERENCE_BUCKET, bucket);
    }

    /**
     * Builds the path where an uploaded file is expected: the store root, then
     * uploads.example/eva/ST01, then the bucket, then the file name.
     */
    private File stored(String name) {
        return new File(stubSetting("mva.s3.store"), "uploads.example/eva/ST01/" + bucket + "/" + name);
    }

    private String next() {
        waitFor("the transfer", () -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void uploadsBothFilesAndDownloadsTheVotes() throws Exception {
        new AmazonSync_Class().PushContentsToS3((result, unused) -> results.add(result), app);
        // An upload callback result of "1" marks success.
        assertEquals("1", next());
        byte[] votes = Files.readAllBytes(GlobalFunctions.GetCurrentDatabasePath(app).toPath());
        assertArrayEquals(votes, Files.readAllBytes(stored("votes.sqlite").toPath()));

        GlobalFunctions.appendLog(app, "S3;TEST");
        new AmazonSyncLogs_Class().PushContentsToS3((result, unused) -> results.add(result), app);
        assertEquals("1", next());
        // The stored log holds exactly the one appended entry followed by a newline, so the log
        // starts empty in this test.
        assertEquals("S3;TEST\n", new String(Files.readAllBytes(stored(GlobalFunctions.GetCurrentLogFileFullPath(app).getName()).toPath())));

        new AmazonDownload_Class().DownLoadFromS3(results::add, app);
        String path = next();
        // A successful download reports the temp database path rather than a status code.
        assertEquals(GlobalFunctions.GetTempDatabasePath(app).toString(), path);
        assertArrayEquals(votes, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void missingVotesReport404() {
        // Nothing has been uploaded to this test's bucket, so the download finds no votes file.
        new AmazonDownload_Class().DownLoadFromS3(results::add, app);
        assertEquals("404", next());
    }
}
