/*
 * Walks certification from the main menu: setUp prepares a device and opens the registration
 * screen through the certify button. The first test registers two observers and checks that
 * certify mode turns on and that the start and display buttons open their screens. It then stores
 * a vote and marks a voter present, and ends certification, expecting attendance reset, the votes
 * table emptied, the mock flag recorded and mode turned off. The second test covers registration
 * validation, where row one is mandatory and any filled mobile number must be valid.
 */
package bif.com.mva.certify;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.rows;
import static bif.com.mva.AppTestSupport.texted;
import static bif.com.mva.AppTestSupport.waitFor;
import static bif.com.mva.ServerFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import bif.com.mva.AppController;
import bif.com.mva.AppTestSupport;
import bif.com.mva.MainActivity;
import bif.com.mva.R;
import bif.com.mva.ServerFlow;
import bif.com.mva.VSN_Activity;
import bif.com.mva.model.RegisterVote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J6 and J7: certification registration, then the certify menu's start, display and end. */
@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    RegistrationActivity registration;

    @Before
    public void setUp() throws Exception {
        MainActivity menu = ServerFlow.setUpDevice();
        menu.findViewById(R.id.main_certify_button).performClick();
        registration = follow(menu, RegistrationActivity.class);
    }

    private EditText field(int id) {
        return registration.findViewById(id);
    }

    @Test
    public void mockPollFromRegistrationToEnd() throws Exception {
        type(registration, R.id.certify_registration_et_name_1, "Observer One");
        type(registration, R.id.certify_registration_et_mobile_1, "9300000001");
        type(registration, R.id.certify_registration_et_name_2, "Observer Two");
        type(registration, R.id.certify_registration_et_mobile_2, "9300000002");
        // The click waits for the next screen, since registration completes through the server
        // before CertifyMenu opens.
        ServerFlow.clickAndWaitForNextScreen(registration, R.id.registration_submit_button);
        // The second observer's number is expected to have been sent a text containing status 3 at
        // registration.
        assertTrue(texted("9300000002", "status 3"));
        CertifyMenu certify = follow(registration, CertifyMenu.class);
        assertTrue(AppController.getInstance().mISCertifyModeOn);

        // Each button is checked right after its click, because started consumes the latest
        // started activity.
        certify.findViewById(R.id.certify_start_button).performClick();
        AppTestSupport.started(certify, VSN_Activity.class);
        certify.findViewById(R.id.certify_dsiaply_button).performClick();
        AppTestSupport.started(certify, DisplayVotingChoices.class);

        // A mock vote as the certification leaves it.
        AppController.getInstance().mElectionDatabaseAccess.UpdateVotingSTausToDb("TBL_MEMBER_IYC", "MB502", "1");
        RegisterVote vote = new RegisterVote();
        vote.setBALLOT("SP");
        vote.setCANDIDATE_ID("CN901");
        AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", vote);

        // Ending certification asks for confirmation, and the main menu only starts after the
        // popup's confirm button is pressed.
        certify.findViewById(R.id.certify_end_button).performClick();
        ServerFlow.popup().findViewById(R.id.pop_up_confirm).performClick();
        waitFor("the main menu", () -> shadowOf(certify).peekNextStartedActivity() != null);
        AppTestSupport.started(certify, MainActivity.class);
        // Every voter row must be back at attendance 0, including MB502, which was set to 1 above.
        for (List<String> voter : rows(false, "TBL_MEMBER_IYC")) {
            assertTrue(voter.toString(), voter.contains("VOTER_ATTENDANCE=0"));
        }
        assertEquals(0, rows(true, "TBL_REG_VOTES").size());
        // Setting MOCK to "1" for the returning officer's mobile records that a mock poll has been
        // completed.
        assertEquals("1", AppController.getInstance().mVotesDatabaseAccess.GetAppStatusValue(ServerFlow.RO_MOBILE).getMOCK());
        assertFalse(AppController.getInstance().mISCertifyModeOn);
        // At the end, the first observer's number is expected to receive a text with status 4.
        assertTrue(texted("9300000001", "status 4"));
    }

    @Test
    public void registrationNeedsRowOneAndValidNumbers() {
        // Submitting an empty form puts the error on row one's name before any mobile is checked.
        registration.findViewById(R.id.registration_submit_button).performClick();
        assertEquals(registration.getString(R.string.pleaseFillMandatoryDetails), field(R.id.certify_registration_et_name_1).getError().toString());

        type(registration, R.id.certify_registration_et_name_1, "Observer One");
        type(registration, R.id.certify_registration_et_mobile_1, "9300000001");
        type(registration, R.id.certify_registration_et_name_3, "Observer Three");
        // Row three has a five-digit number while row two is left empty, so only the filled
        // optional row is validated.
        type(registration, R.id.certify_registration_et_mobile_3, "93000");
        registration.findViewById(R.id.registration_submit_button).performClick();
        assertEquals(registration.getString(R.string.phoneNONotValid), field(R.id.certify_registration_et_mobile_3).getError().toString());
        // An invalid number is cleared from the field as well as flagged.
        assertEquals("", field(R.id.certify_registration_et_mobile_3).getText().toString());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }
}
