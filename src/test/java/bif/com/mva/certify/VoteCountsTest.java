/*
 * Checks the vote counts screen reached from DisplayVotingChoices, using five vote rows stored in
 * setUp. The state president ballot leads straight to per-candidate counts, while the assembly
 * ballot first passes through a list of assembly parts. counts reads each adapter row's name and
 * count into a map, waiting on each count because counts are filled in after the row exists. A
 * further test checks that the numeric search matches an ID exactly.
 */
package bif.com.mva.certify;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.AppController;
import bif.com.mva.AppTestSupport;
import bif.com.mva.R;
import bif.com.mva.model.RegisterVote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J8: each candidate of the chosen ballot with the votes stored for them. */
@RunWith(RobolectricTestRunner.class)
public class VoteCountsTest {

    DisplayVotingChoices choices;

    @Before
    public void setUp() {
        AppTestSupport.insertElectionData();
        vote("SP", "CN902", "1");
        vote("SP", "CN902", "1");
        vote("SP", "CN901", "1");
        // Status 2 must be excluded from counting, otherwise the second candidate below would show
        // 2 rather than 1.
        vote("SP", "CN901", "2"); // tendered: not counted
        vote("AC", "CN921", "1");
        choices = Robolectric.buildActivity(DisplayVotingChoices.class).setup().get();
    }

    /**
     * Stores one vote row with the given ballot, candidate and status through the votes database
     * access.
     */
    private void vote(String ballot, String candidate, String status) {
        RegisterVote v = new RegisterVote();
        v.setBALLOT(ballot);
        v.setCANDIDATE_ID(candidate);
        v.setSTATUS(status);
        AppController.getInstance().mVotesDatabaseAccess.UpdateVoteToDb("TBL_REG_VOTES", v);
    }

    /** Candidate name to the count its row shows. */
    private Map<String, String> counts(VotesSummeryActivity summary) {
        ListView list = summary.findViewById(R.id.summary_list);
        waitFor("candidates", () -> list.getAdapter() != null);
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Building each row view through the adapter with no recycled view means rows need not
            // be laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.list_candidate_name);
            TextView count = row.findViewById(R.id.list_candidate_votes_count);
            waitFor("a count", () -> count.getText().length() > 0);
            counts.put(name.getText().toString(), count.getText().toString());
        }
        return counts;
    }

    @Test
    public void ballotShowsVotesPerCandidate() {
        choices.findViewById(R.id.button_state_president).performClick();
        Map<String, String> counts = counts(follow(choices, VotesSummeryActivity.class));
        assertEquals("2", counts.get("Ravi Kumar"));
        assertEquals("1", counts.get("Asha Menon"));
        // The size check shows that candidates of the other ballot, such as the AC vote, are not
        // mixed into this list.
        assertEquals(2, counts.size());
    }

    @Test
    public void numericSearchMatchesWholeIds() {
        // The loop index is not passed to vote; the loop only repeats the insert seven times,
        // giving twelve rows with the five from setUp.
        for (int id = 6; id <= 12; id++) {
            vote("SP", "CN901", "1");
        }
        Cursor c = AppController.getInstance().mVotesDatabaseAccess.searchForID("TBL_REG_VOTES", 1, "ID", 1, "STATUS");
        // A count of one shows the search for ID 1 matches that row alone, not every ID that
        // contains the digit 1.
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void assemblyBallotGoesThroughItsPart() {
        choices.findViewById(R.id.button_assembly_commitee).performClick();
        AssembliesPartView parts = follow(choices, AssembliesPartView.class);
        ListView list = parts.findViewById(R.id.summary_list);
        waitFor("assembly parts", () -> list.getAdapter() != null);
        TextView part = list.getAdapter().getView(0, null, list).findViewById(R.id.list_candidate_name);
        // A part row is labelled with the assembly name and part name joined by a hyphen.
        assertEquals("Hill Assembly-Hill Part 1", part.getText().toString());
        list.performItemClick(null, 0, 0);
        Map<String, String> counts = counts(follow(parts, VotesSummeryActivity.class));
        assertEquals("1", counts.get("Latha Nair"));
        // A candidate with no votes still gets a row, showing 0.
        assertEquals("0", counts.get("Suresh Babu"));
    }
}
