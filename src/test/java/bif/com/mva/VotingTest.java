/*
 * Tests voting on the ballot screen for voter 11, using the inserted election data. Opening the
 * ballot screen writes one placeholder row per open ballot. Each vote opens a candidate list,
 * long-presses a candidate, waits for the list to finish and hands its result back to the ballot
 * screen. The tests cover the stored rows, the attendance flag, the audit log, failed writes,
 * certify mode, quitting, the timeout and the completion screen.
 */
package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.rows;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.global.GlobalFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** J11: a voter casts votes on the open ballots, then the completion screen returns to VSN entry. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    /**
     * Rebuilt before every test; one ballot screen is shared by every vote() within a test.
     */
    VotingOptionsActivity ballots;

    @Before
    public void setUp() {
        AppTestSupport.registerSounds();
        AppTestSupport.insertElectionData();
        // The voter is the member with serial 11; the candidate screens read it from
        // AppController.
        AppController.getInstance().mCurrentUserForVoting =
                AppController.getInstance().mElectionDatabaseAccess.GetParticularVsnValue("TBL_MEMBER_IYC", "11", "VOTER_SERIAL_NO");
        ballots = Robolectric.buildActivity(VotingOptionsActivity.class).setup().get();
        // Four ballots have nominations, so the screen inserts four rows with candidate 0 before
        // any vote is cast.
        waitFor("a 0 row per open ballot", () -> rows(true, "TBL_REG_VOTES").size() == 4);
    }

    /** Opens a ballot and waits for its candidates. */
    private CandidatesListActivity open(int button) {
        ballots.findViewById(button).performClick();
        CandidatesListActivity list = follow(ballots, CandidatesListActivity.class);
        ListView candidates = list.findViewById(R.id.candidates_list);
        // The candidates load asynchronously; waiting avoids clicking an empty list.
        waitFor("candidates", () -> candidates.getCount() > 0);
        return list;
    }

    /** Opens a ballot, long-presses a candidate and hands the result back to the ballot screen. */
    private CandidatesListActivity vote(int button, int candidate) {
        CandidatesListActivity list = open(button);
        ListView candidates = list.findViewById(R.id.candidates_list);
        // The list first finds the voter's row index; long-pressing before then would have no row
        // to update.
        waitFor("the voter's row", () -> list.mIndexToUpdateVote != 0);
        // The listener is invoked directly with the position, so no layout or touch is needed.
        candidates.getOnItemLongClickListener().onItemLongClick(candidates, null, candidate, candidate);
        waitFor("the vote to be stored", list::isFinishing);
        // Robolectric does not deliver activity results by itself, so the list's result is passed
        // to the ballot screen here.
        shadowOf(ballots).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return list;
    }

    /**
     * Returns the first vote row holding the given ballot code, as a string, or null when none has
     * it.
     */
    private String row(String ballot) {
        for (List<String> r : rows(true, "TBL_REG_VOTES")) {
            if (r.contains("BALLOT=" + ballot)) {
                return r.toString();
            }
        }
        return null;
    }

    @Test
    public void voteIsStoredInTheBallotsRowAndAllBallotsEndVoting() {
        Button districtGs = ballots.findViewById(R.id.button_district_general_secretary);
        // The district general secretary ballot has no nominations, so it is disabled and drawn
        // struck through.
        assertFalse("no nominations: struck out", districtGs.isClickable());
        assertTrue((districtGs.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(row("SP").contains("CANDIDATE_ID=0"));

        vote(R.id.button_state_president, 1);
        // Still four rows: the vote updates the SP placeholder rather than adding a row.
        assertEquals(4, rows(true, "TBL_REG_VOTES").size());
        assertTrue(row("SP"), row("SP").contains("CANDIDATE_ID=CN902") && row("SP").contains("VOTES=2"));
        // The first member row is voter 11, now marked present.
        assertTrue(rows(false, "TBL_MEMBER_IYC").get(0).contains("VOTER_ATTENDANCE=1"));
        // Once a vote is cast, the do-not-vote button is visible for ending early.
        assertEquals(View.VISIBLE, ballots.findViewById(R.id.button_do_not_vote).getVisibility());

        vote(R.id.button_state_general_secretary, 0);
        vote(R.id.button_district_president, 0);
        // With this fourth vote every open ballot has a vote, which ends voting.
        vote(R.id.button_assembly_commitee, 1);
        assertTrue(row("AC").contains("CANDIDATE_ID=CN922"));
        AppTestSupport.started(ballots, VotingComplted.class);
        assertTrue(ballots.isFinishing());
    }

    /** Holds a finger on the view for longer than the long-press timeout. */
    private static void longPress(Activity screen, View view) {
        // Finds the view's centre in window coordinates; a view at (100, 200) sized 80 by 40 is
        // pressed at (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the clock 100 ms past the long-press timeout so the long-press callback fires
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void longPressOnAVoteButtonCastsTheVoteOnceEvenWhenPressedTwice() throws Exception {
        CandidatesListActivity list = open(R.id.button_district_president);
        ListView candidates = list.findViewById(R.id.candidates_list);
        // The rows must be laid out so the vote button of the first row can be found.
        waitFor("the shown rows and the voter's row", () -> candidates.getChildCount() > 0 && list.mIndexToUpdateVote != 0);
        View vote = candidates.getChildAt(0).findViewById(R.id.button_vote);
        longPress(list, vote);
        // The second press comes after the first has started storing, and the test checks it is
        // ignored.
        longPress(list, vote);
        waitFor("the vote to be stored", list::isFinishing);
        // Gives any delayed second write three seconds to land before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(row("DP"), row("DP").contains("CANDIDATE_ID=CN911"));
        assertEquals(4, rows(true, "TBL_REG_VOTES").size());
        // Counts the audit log lines for a DP vote by voter 11 for CN911; exactly one shows the
        // vote was logged once.
        long logged = Files.readAllLines(GlobalFunctions.GetCurrentLogFileFullPath(list).toPath()).stream()
                .filter(line -> line.contains(";DP;VOTE;11;MB501;CN911;")).count();
        assertEquals(1, logged);
    }

    @Test
    public void failedVoteWriteKeepsTheVoterOnTheBallot() {
        // Opens the app's votes database file directly, outside the app's own connection.
        SQLiteDatabase votes = SQLiteDatabase.openDatabase(GlobalFunctions.GetCurrentDatabasePath(ballots).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        votes.execSQL("DELETE FROM TBL_REG_VOTES");
        // RAISE(IGNORE) skips each insert without an error, so the app's vote write silently
        // stores nothing.
        votes.execSQL("CREATE TRIGGER nothing_stored BEFORE INSERT ON TBL_REG_VOTES BEGIN SELECT RAISE(IGNORE); END");
        votes.close();
        CandidatesListActivity list = open(R.id.button_state_president);
        ListView candidates = list.findViewById(R.id.candidates_list);
        // Votes for the first candidate with no vote rows in place, which produces the device
        // error.
        candidates.getOnItemLongClickListener().onItemLongClick(candidates, null, 0, 0);
        waitFor("the device error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the error is dismissed the list stays open and attendance stays 0, so the voter
        // can try again.
        assertFalse(list.isFinishing());
        assertTrue(rows(false, "TBL_MEMBER_IYC").get(0).contains("VOTER_ATTENDANCE=0"));
    }

    @Test
    public void voterWithoutAttendanceStillGetsTheBallotRows() {
        // A null attendance must not stop a second ballot screen from writing its placeholders.
        AppController.getInstance().mCurrentUserForVoting.setVOTER_ATTENDANCE(null);
        Robolectric.buildActivity(VotingOptionsActivity.class).setup();
        // The second screen adds its four rows to the four from setUp, giving eight.
        waitFor("the second screen's rows", () -> rows(true, "TBL_REG_VOTES").size() == 8);
    }

    @Test
    public void eachListShowsItsOwnCandidatesAndNoSerialWhereThereIsNone() {
        // Adds a CN912 nomination with two blank fields; it is the candidate checked in the
        // district president list below.
        AppTestSupport.nomination("30", "P", "", "", "CN912", "Anil Roy");
        ListView statePresident = open(R.id.button_state_president).findViewById(R.id.candidates_list);
        ListView districtPresident = open(R.id.button_district_president).findViewById(R.id.candidates_list);
        View row = statePresident.getAdapter().getView(1, null, statePresident);
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.candidate_name)).getText().toString());
        // Row 1's view is passed back as the convertView for row 0, so a reused row must drop the
        // old serial and symbol.
        row = districtPresident.getAdapter().getView(0, districtPresident.getAdapter().getView(1, null, districtPresident), districtPresident);
        assertEquals("Anil Roy", ((TextView) row.findViewById(R.id.candidate_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.index)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.list_profile_symbol)).getDrawable());
    }

    @Test
    public void certifyModeLeavesAttendance() {
        // In certify mode the vote is stored but the voter is not marked present.
        AppController.getInstance().mISCertifyModeOn = true;
        vote(R.id.button_state_president, 0);
        assertTrue(row("SP").contains("CANDIDATE_ID=CN901"));
        assertTrue(rows(false, "TBL_MEMBER_IYC").get(0).contains("VOTER_ATTENDANCE=0"));
    }

    @Test
    public void quitOrTimeOutEndsVoting() {
        ballots.findViewById(R.id.button_do_not_vote).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the quit dialog ends voting for this voter.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.started(ballots, VotingComplted.class);

        VotingOptionsActivity second = Robolectric.buildActivity(VotingOptionsActivity.class).setup().get();
        // The second screen adds its own four rows, so eight means it has finished loading.
        waitFor("the second screen's rows", () -> rows(true, "TBL_REG_VOTES").size() == 8);
        // Seventy-one seconds without input brings up the timeout dialog; its negative button also
        // ends voting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.started(second, VotingComplted.class);
    }

    @Test
    public void completionScreenReturnsAfterFiveSeconds() {
        VotingComplted done = Robolectric.buildActivity(VotingComplted.class).setup().get();
        // Idling six seconds lets the completion screen's timed return run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(done.isFinishing());
        // RESULT_OK is the result the completion screen hands back when it returns.
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
    }
}
