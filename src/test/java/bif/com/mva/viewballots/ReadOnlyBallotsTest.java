/*
 * Checks the read-only ballot screens: a ballot button opens a list of its candidates, and the
 * assembly ballot first opens a list of parts. shown flattens a candidate screen into one string,
 * the header followed by "|index name" for each row. It also asserts that every row has a symbol
 * image.
 */
package bif.com.mva.viewballots;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bif.com.mva.AppTestSupport;
import bif.com.mva.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the ballots' candidates with serial numbers and symbols, read only. */
@RunWith(RobolectricTestRunner.class)
public class ReadOnlyBallotsTest {

    VotingOption_ReadOnly ballots;

    @Before
    public void setUp() {
        AppTestSupport.insertElectionData();
        ballots = Robolectric.buildActivity(VotingOption_ReadOnly.class).setup().get();
    }

    private String shown(CandidatesListActivity_Readonly screen) {
        ListView list = screen.findViewById(R.id.candidates_list);
        waitFor("candidates", () -> list.getAdapter() != null);
        // The header text begins the string, so the count line comes before the candidate entries.
        StringBuilder shown = new StringBuilder(((TextView) screen.findViewById(R.id.header_text_candidates)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row must carry a symbol drawable, so a candidate whose symbol fails to load
            // fails the test here.
            assertNotNull(((ImageView) row.findViewById(R.id.list_profile_symbol)).getDrawable());
            shown.append("|").append(((TextView) row.findViewById(R.id.index)).getText())
                    .append(" ").append(((TextView) row.findViewById(R.id.candidate_name)).getText());
        }
        return shown.toString();
    }

    @Test
    public void ballotListsItsCandidates() {
        ballots.findViewById(R.id.button_state_president).performClick();
        // Candidates are numbered from 1 in list order, and the header's trailing space sits
        // before the first bar.
        assertEquals("Total Candidate : 2 |1 Asha Menon|2 Ravi Kumar", shown(follow(ballots, CandidatesListActivity_Readonly.class)));
    }

    @Test
    public void assemblyBallotAfterPickingAPart() {
        ballots.findViewById(R.id.button_assembly_commitee).performClick();
        AssembliesPartView_ReadOnly parts = follow(ballots, AssembliesPartView_ReadOnly.class);
        ListView list = parts.findViewById(R.id.summary_list);
        waitFor("assembly parts", () -> list.getAdapter() != null);
        // Clicking the first part, Hill Part 1, opens that part's assembly candidates.
        list.performItemClick(null, 0, 0);
        assertEquals("Total Candidate : 2 |1 Latha Nair|2 Suresh Babu", shown(follow(parts, CandidatesListActivity_Readonly.class)));
    }
}
