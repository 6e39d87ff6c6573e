package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.rows;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;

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

    VotingOptionsActivity ballots;

    @Before
    public void setUp() {
        AppTestSupport.registerSounds();
        AppTestSupport.insertElectionData();
        AppController.getInstance().mCurrentUserForVoting =
                AppController.getInstance().mElectionDatabaseAccess.GetParticularVsnValue("TBL_MEMBER_IYC", "11", "VOTER_SERIAL_NO");
        ballots = Robolectric.buildActivity(VotingOptionsActivity.class).setup().get();
        waitFor("a 0 row per open ballot", () -> rows(true, "TBL_REG_VOTES").size() == 4);
    }

    /** Opens a ballot, long-presses a candidate and hands the result back to the ballot screen. */
    private CandidatesListActivity vote(int button, int candidate) {
        ballots.findViewById(button).performClick();
        Intent opened = shadowOf(ballots).peekNextStartedActivity();
        CandidatesListActivity list = follow(ballots, CandidatesListActivity.class);
        ListView candidates = list.findViewById(R.id.candidates_list);
        waitFor("candidates and the voter's row", () -> candidates.getCount() > 0 && list.mIndexToUpdateVote != 0);
        candidates.getOnItemLongClickListener().onItemLongClick(candidates, null, candidate, candidate);
        waitFor("the vote to be stored", list::isFinishing);
        shadowOf(ballots).receiveResult(opened, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return list;
    }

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
        assertFalse("no nominations: struck out", districtGs.isClickable());
        assertTrue((districtGs.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(row("SP").contains("CANDIDATE_ID=0"));

        vote(R.id.button_state_president, 1);
        assertEquals(4, rows(true, "TBL_REG_VOTES").size());
        assertTrue(row("SP"), row("SP").contains("CANDIDATE_ID=CN902") && row("SP").contains("VOTES=2"));
        assertTrue(rows(false, "TBL_MEMBER_IYC").get(0).contains("VOTER_ATTENDANCE=1"));
        assertEquals(View.VISIBLE, ballots.findViewById(R.id.button_do_not_vote).getVisibility());

        vote(R.id.button_state_general_secretary, 0);
        vote(R.id.button_district_president, 0);
        vote(R.id.button_assembly_commitee, 1);
        assertTrue(row("AC").contains("CANDIDATE_ID=CN922"));
        AppTestSupport.started(ballots, VotingComplted.class);
        assertTrue(ballots.isFinishing());
    }

    @Test
    public void longPressOnAVoteButtonCastsTheVoteOnce() throws Exception {
        ballots.findViewById(R.id.button_district_president).performClick();
        CandidatesListActivity list = follow(ballots, CandidatesListActivity.class);
        ListView candidates = list.findViewById(R.id.candidates_list);
        waitFor("the shown rows and the voter's row", () -> candidates.getChildCount() > 0 && list.mIndexToUpdateVote != 0);
        View vote = candidates.getChildAt(0).findViewById(R.id.button_vote);
        int[] at = new int[2];
        vote.getLocationInWindow(at);
        float x = at[0] + vote.getWidth() / 2f, y = at[1] + vote.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the vote to be stored", list::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(row("DP"), row("DP").contains("CANDIDATE_ID=CN911"));
        assertEquals(4, rows(true, "TBL_REG_VOTES").size());
        long logged = Files.readAllLines(GlobalFunctions.GetCurrentLogFileFullPath(list).toPath()).stream()
                .filter(line -> line.contains(";DP;VOTE;11;MB501;CN911;")).count();
        assertEquals(1, logged);
    }

    @Test
    public void certifyModeLeavesAttendance() {
        AppController.getInstance().mISCertifyModeOn = true;
        vote(R.id.button_state_president, 0);
        assertTrue(row("SP").contains("CANDIDATE_ID=CN901"));
        assertTrue(rows(false, "TBL_MEMBER_IYC").get(0).contains("VOTER_ATTENDANCE=0"));
    }

    @Test
    public void quitOrTimeOutEndsVoting() {
        ballots.findViewById(R.id.button_do_not_vote).performClick();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.started(ballots, VotingComplted.class);

        VotingOptionsActivity second = Robolectric.buildActivity(VotingOptionsActivity.class).setup().get();
        waitFor("the second screen's rows", () -> rows(true, "TBL_REG_VOTES").size() == 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.started(second, VotingComplted.class);
    }

    @Test
    public void completionScreenReturnsAfterFiveSeconds() {
        VotingComplted done = Robolectric.buildActivity(VotingComplted.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
    }
}
