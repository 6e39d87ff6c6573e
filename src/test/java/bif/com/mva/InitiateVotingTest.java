package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.lastOtpTo;
import static bif.com.mva.AppTestSupport.preference;
import static bif.com.mva.AppTestSupport.waitFor;
import static bif.com.mva.ServerFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import bif.com.mva.amazon.AmazonSync_Class;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.model.RegisterVote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J9: initiating voting with the RO's mobile, the ARO PIN and the DRO's OTP. */
@RunWith(RobolectricTestRunner.class)
public class InitiateVotingTest {

    @Before
    public void setUp() throws Exception {
        // Runs login, part selection and the DRO OTP step in full, so every test starts at the
        // main menu with the ARO PIN already stored.
        ServerFlow.setUpDevice();
    }

    /** Opens the screen, which asks the server to text the DRO an OTP. */
    private InitiateVotingSetup open() {
        InitiateVotingSetup initiate = Robolectric.buildActivity(InitiateVotingSetup.class).setup().get();
        // The OTP request shows a progress dialog; once it closes, the OTP has been issued and the
        // screen accepts input.
        waitFor("the OTP request", () -> !ShadowDialog.getLatestDialog().isShowing());
        return initiate;
    }

    /** Fills the three fields and submits; returns the VSN entry once it opens. */
    private VSN_Activity initiate(InitiateVotingSetup initiate) throws Exception {
        type(initiate, R.id.mobile_etv, ServerFlow.RO_MOBILE);
        // The PIN must equal the one the setup stored in shared preferences; any other text is
        // rejected as a field error.
        type(initiate, R.id.aro_otp_etv, preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN));
        type(initiate, R.id.dro_otp_etv, lastOtpTo(ServerFlow.DRO_MOBILE, "voting"));
        ServerFlow.clickAndWaitForNextScreen(initiate, R.id.submit);
        // The DRO OTP is issued per open(), so any second initiation has to call open() again
        // before calling this.
        return follow(initiate, VSN_Activity.class);
    }

    private String votingStatus() {
        // Reads the VOTING column of the app status row kept for the RO's mobile; the tests treat
        // "1" as initiated.
        return AppController.getInstance().mVotesDatabaseAccess.GetAppStatusValue(ServerFlow.RO_MOBILE).getVOTING();
    }

    @Test
    public void firstInitiationOpensVsnEntry() throws Exception {
        initiate(open());
        assertEquals("1", votingStatus());
        // chooseParts selects only Hill Part 1, and each stored part is followed by a newline.
        assertEquals("Hill Part 1\n", preference(GlobalVariables.SHARED_PREFERENCE_PARTS));
    }

    @Test
    public void laterInitiationKeepsLocalVotes() throws Exception {
        initiate(open());
        RegisterVote vote = new RegisterVote();
        vote.setVSN("11");
        vote.setBALLOT("SP");
        // The vote is saved locally after the first initiation, so the second initiation finds a
        // non-empty vote table.
        AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", vote);
        initiate(open());
        assertEquals("1", votingStatus());
        // Exactly one row shows the second initiation neither cleared the local votes nor added
        // restored copies.
        assertEquals(1, AppTestSupport.rows(true, "TBL_REG_VOTES").size());
    }

    @Test
    public void laterInitiationWithoutLocalVotesRestoresThemFromS3() throws Exception {
        RegisterVote vote = new RegisterVote();
        vote.setVSN("12");
        vote.setBALLOT("AC");
        AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", vote);
        List<String> uploaded = new ArrayList<>();
        // The upload has to run before the first initiation so that S3 holds VSN 12 by the time
        // the local table is emptied; the callback records the result and the wait ends on it.
        new AmazonSync_Class().PushContentsToS3((result, unused) -> uploaded.add(result), RuntimeEnvironment.getApplication());
        waitFor("the upload", () -> !uploaded.isEmpty());
        initiate(open());
        // Emptying the table makes the next initiation take the restore path instead of the
        // keep-local path.
        AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_REG_VOTES");

        initiate(open());
        assertEquals("1", votingStatus());
        // Rows print as column=value strings, so finding "VSN=12" means the uploaded vote was
        // written back.
        assertTrue(AppTestSupport.rows(true, "TBL_REG_VOTES").toString().contains("VSN=12"));
    }

    @Test
    public void failedRestoreShowsTheStatusError() throws Exception {
        initiate(open());
        // No upload happens in this test, so the restore that the empty table triggers has nothing
        // to fetch.
        AppController.getInstance().mVotesDatabaseAccess.deleteTableValues("TBL_REG_VOTES");
        InitiateVotingSetup initiate = open();
        type(initiate, R.id.mobile_etv, ServerFlow.RO_MOBILE);
        type(initiate, R.id.aro_otp_etv, preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN));
        type(initiate, R.id.dro_otp_etv, lastOtpTo(ServerFlow.DRO_MOBILE, "voting"));
        // A plain click is used because no next screen is expected; message() waits for the error
        // dialog instead.
        initiate.findViewById(R.id.submit).performClick();
        assertEquals("Status Error. Please contact support and reset the Status.", ServerFlow.message());
        // No activity start means the VSN entry screen never opened after the error.
        assertNull(shadowOf(initiate).getNextStartedActivity());
    }

    @Test
    public void mismatchedMobileOrPinIsAFieldError() throws Exception {
        InitiateVotingSetup initiate = open();
        // This mobile differs from RO_MOBILE, and the mobile check reports first, so the arbitrary
        // OTP below is never reached.
        type(initiate, R.id.mobile_etv, "9000000002");
        type(initiate, R.id.aro_otp_etv, preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN));
        type(initiate, R.id.dro_otp_etv, "1234");
        initiate.findViewById(R.id.submit).performClick();
        // The mobile field reuses the error_invalid_email string.
        assertEquals(initiate.getString(R.string.error_invalid_email), ((EditText) initiate.findViewById(R.id.mobile_etv)).getError().toString());
        type(initiate, R.id.mobile_etv, ServerFlow.RO_MOBILE);
        // Prefixing "x" makes the PIN certain to differ from the stored one while the mobile is
        // now right.
        type(initiate, R.id.aro_otp_etv, "x" + preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN));
        initiate.findViewById(R.id.submit).performClick();
        assertEquals(initiate.getString(R.string.error_incorrect_password), ((EditText) initiate.findViewById(R.id.aro_otp_etv)).getError().toString());
        // Covers both clicks: neither rejected attempt started another screen.
        assertNull(shadowOf(initiate).getNextStartedActivity());
    }
}
