/*
 * Covers election setup from login through part selection, DRO OTP entry and the download of
 * voters and nominations. The happy path checks each stored table and the preferences set on
 * success, including a four-character ARO PIN and a bucket name beginning with BK. The other tests
 * check that setup is refused when no state is chosen or no part stays checked. They also check
 * that incomplete voter or nomination data stops it, and that a blank or wrong OTP leaves the
 * voter table empty.
 */
package bif.com.mva.setup;

import static bif.com.mva.AppTestSupport.rows;
import static bif.com.mva.ServerFlow.message;
import static bif.com.mva.ServerFlow.type;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ExpandableListView;

import bif.com.mva.AppController;
import bif.com.mva.AppTestSupport;
import bif.com.mva.R;
import bif.com.mva.ServerFlow;
import bif.com.mva.global.GlobalVariables;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J3 and J4: election setup, DRO OTP and the download of voters and nominations. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @Test
    public void setupDownloadsVotersAndNominations() throws Exception {
        MetadataActivity setup = ServerFlow.login();
        DRO_OTP_Activity otp = ServerFlow.chooseParts(setup);
        List<List<String>> parts = rows(false, "TBL_ASSEMBLY_NAMES");
        // Choosing parts stores only the selected assembly part, here one row for Hill Part 1 of
        // Hill Assembly.
        assertEquals("[[ASSEMBLY_NAME=Hill Assembly, ASSEMBLY_ID=AS1011, PART_NAME=Hill Part 1, PART_ID=PT10111]]", parts.toString());

        ServerFlow.enterOtp(otp);
        // The three voter rows appear only after the OTP is accepted.
        assertEquals(3, rows(false, "TBL_MEMBER_IYC").size());
        assertEquals("[MEMBER_ID=MB501, VOTER_SERIAL_NO=11, STATE_CODE=ST01, DISTRICT_CODE=DT101, ASSEMBLY_CODE=AS1011, VOTER_ATTENDANCE=0, PART_CODE=PT10111]",
                rows(false, "TBL_MEMBER_IYC").get(0).toString());
        // State P 2, GS 1; River District P 2; Hill Assembly 3: not Lake Assembly's, not Plain District's.
        assertEquals(8, rows(false, "TBL_NOMINATION_IYC").size());
        assertEquals("1", AppController.getInstance().mVotesDatabaseAccess.GetAppStatusValue(ServerFlow.RO_MOBILE).getSETUP());
        // The setup flag is kept both in the app status table for the returning officer's mobile
        // and in shared preferences.
        assertEquals("1", AppTestSupport.preference(GlobalVariables.SHARED_PREFERENCE_SETUP));
        assertEquals(4, AppTestSupport.preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN).length());
        assertTrue(AppTestSupport.preference(GlobalVariables.SHARED_PREFERENCE_BUCKET).startsWith("BK"));
    }

    @Test
    public void submitWithoutStateAsksForIt() {
        MetadataActivity setup = ServerFlow.login();
        setup.findViewById(R.id.submit_button).performClick();
        assertEquals(setup.getString(R.string.select_state), message());
    }

    @Test
    public void districtWithoutAssembliesLeavesNoCheckedPart() {
        MetadataActivity setup = ServerFlow.login();
        // State 0 and district 0 give a district with assemblies, whose first part is then checked
        // by clicking its child view.
        ServerFlow.pick(setup, R.id.state_tv, 0);
        ServerFlow.pick(setup, R.id.district_tv, 0);
        ExpandableListView parts = setup.findViewById(R.id.lvExp);
        waitFor("assemblies", () -> parts.getExpandableListAdapter() != null);
        parts.getExpandableListAdapter().getChildView(0, 0, false, null, parts).performClick();
        // Switching to district 2, which has no assemblies, must drop the part checked earlier, so
        // submit asks for an assembly.
        ServerFlow.pick(setup, R.id.district_tv, 2);
        waitFor("no assemblies", () -> parts.getExpandableListAdapter().getGroupCount() == 0);
        setup.findViewById(R.id.submit_button).performClick();
        assertEquals(setup.getString(R.string.select_assembly), message());
    }

    @Test
    public void incompleteVotersOrNominationsStopTheSetup() throws Exception {
        DRO_OTP_Activity otp = ServerFlow.chooseParts(ServerFlow.login());
        // The voter entry has only MEMBER_ID, lacking fields such as VOTER_SERIAL_NO, so
        // validation rejects it as incomplete.
        otp.ValidateMembers(new JSONArray("[{\"VOTER_LIST\": {\"STATE_CODE\": \"ST01\", \"DISTRICT_CODE\": \"DT101\","
                + " \"ASSEMBLY_CODE\": \"AS1011\", \"PART_ID\": \"PT10111\", \"VOTER_DATA\": [{\"MEMBER_ID\": \"MB501\"}]}}]"));
        assertEquals("Voter data is incomplete.", message());
        // The voter dialog is dismissed so the next message comes from the nomination check.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        otp.ValidateNominations(new JSONArray("[{\"MEMBER_ID\": \"CN901\"}]"));
        assertEquals("Nomination data is incomplete.", message());
        assertEquals(0, rows(false, "TBL_NOMINATION_IYC").size());
        // After either failure nothing is stored, and the setup preference is not set to "1".
        assertNotEquals("1", AppTestSupport.preference(GlobalVariables.SHARED_PREFERENCE_SETUP));
    }

    @Test
    public void blankOrWrongOtpStays() throws Exception {
        DRO_OTP_Activity otp = ServerFlow.chooseParts(ServerFlow.login());
        otp.findViewById(R.id.submit).performClick();
        assertEquals(otp.getString(R.string.pleaseFillMandatoryDetails), ((EditText) otp.findViewById(R.id.otp_etv)).getError().toString());
        String right = AppTestSupport.lastOtpTo(ServerFlow.DRO_MOBILE, "setup");
        // Whichever of "0000" or "1111" differs from the code sent is typed: if "0000" was sent,
        // "1111" is entered; otherwise "0000".
        type(otp, R.id.otp_etv, right.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.submit).performClick();
        assertEquals("Invalid OTP", message());
        assertEquals(0, rows(false, "TBL_MEMBER_IYC").size());
    }
}
