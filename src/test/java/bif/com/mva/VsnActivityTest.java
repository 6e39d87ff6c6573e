package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        submit("12");
        follow(vsn, VotingOptionsActivity.class);
        assertEquals("MB502", AppController.getInstance().mCurrentUserForVoting.getMEMBER_ID());
        assertFalse(vsn.isFinishing());
    }

    @Test
    public void blankOrUnknownSerialIsAFieldError() {
        submit(" ");
        assertEquals(vsn.getString(R.string.pleaseFillMandatoryDetails), field.getError().toString());
        submit("1");
        assertEquals(vsn.getString(R.string.invalid_vsn), field.getError().toString());
        assertNull(shadowOf(vsn).getNextStartedActivity());
    }
}
