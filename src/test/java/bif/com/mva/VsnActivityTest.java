/*
 * Drives the voter serial number screen under Robolectric after election data is inserted. A known
 * serial opens the ballot options for that member, and blank or unknown input sets an error on the
 * field. The location service that the screen starts uploads the votes database and the current
 * log. setUp builds a fresh activity and field for each test, and submit types into that field and
 * clicks the submit button.
 */
package bif.com.mva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** J10: the officer types a voter serial number; a known voter gets the ballots. */
@RunWith(RobolectricTestRunner.class)
public class VsnActivityTest {

    VSN_Activity vsn;
    EditText field;

    @Before
    public void setUp() {
        AppTestSupport.insertElectionData();
        vsn = Robolectric.buildActivity(VSN_Activity.class).setup().get();
        field = vsn.findViewById(R.id.vsn_etv);
    }

    private void submit(String text) {
        field.setText(text);
        vsn.findViewById(R.id.submit).performClick();
    }

    @Test
    public void knownVoterOpensBallots() {
        // Building the activity is expected to have started the location service as the first
        // queued service.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        submit("12");
        AppTestSupport.started(vsn, VotingOptionsActivity.class);
        // Serial 12 in the inserted election data must resolve to member MB502, which becomes the
        // current voter.
        assertEquals("MB502", AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID());
        assertFalse(vsn.isFinishing());
    }

    @Test
    public void serviceBroadcastUploadsVotesAndLog() {
        AppTestSupport.setPreference(GlobalVariables.SHARED_PREFERENCE_STATE_CODE, "ST01");
        // The nanoTime suffix gives each run its own bucket folder, so files left by earlier runs
        // cannot satisfy the existence checks below.
        AppTestSupport.setPreference(GlobalVariables.SHARED_PREFERENCE_BUCKET, "BKVSN" + System.nanoTime());
        File folder = new File(AppTestSupport.stubSetting("mva.s3.store"), "uploads.example/eva/ST01/"
                + AppTestSupport.preference(GlobalVariables.SHARED_PREFERENCE_BUCKET));
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Advancing the main looper by 31 seconds runs any work the service has posted with a
        // delay up to that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The wait ends only when both files are in the bucket folder and the activity's
        // log-upload flag has cleared.
        waitFor("both uploads", () -> new File(folder, "votes.sqlite").exists()
                && new File(folder, GlobalFunctions.GetCurrentLogFileFullPath(vsn).getName()).exists() && !vsn.mLogsUploading);
        assertFalse(AppController.getInstance().isTimeToUpdateFiles);
    }

    @Test
    public void blankOrUnknownSerialIsAFieldError() {
        // A single space counts as blank, so it gives the mandatory-details error rather than the
        // invalid-serial one.
        submit(" ");
        assertEquals(vsn.getString(R.string.pleaseFillMandatoryDetails), field.getError().toString());
        submit("1");
        assertEquals(vsn.getString(R.string.invalid_vsn), field.getError().toString());
        assertNull(shadowOf(vsn).getNextStartedActivity());
    }
}
