/*
 * Checks the safe-mode screen, which copies the votes database into the app's external Logs folder
 * when given a passcode derived from the current time. setUp computes that passcode from the hour
 * of day and minute. The tests cover a correct copy, which finishes the screen, and a copy that
 * fails because the database was deleted. They also cover wrong and blank input, which set errors
 * on the field while the screen stays open.
 */
package bif.com.mva.view;

import static bif.com.mva.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** J14: the passcode of the hour and minute copies votes.sqlite into the app's own Logs folder. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeViewTest {

    SafeModeView safe;
    EditText field;
    String passcode;

    @Before
    public void setUp() {
        safe = Robolectric.buildActivity(SafeModeView.class).setup().get();
        Calendar now = Calendar.getInstance();
        // The passcode is (hour + minute) times 404; at 14:30 that is 44 * 404 = 17776.
        passcode = String.valueOf((now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE)) * 404);
        field = safe.findViewById(R.id.otp_etv);
    }

    @Test
    public void rightPasscodeCopiesVotesDatabase() throws Exception {
        // The copy goes to the external files dir, under the app name, then Logs, then
        // votes.sqlite.
        File copy = new File(safe.getExternalFilesDir(null), safe.getString(R.string.app_name) + "/Logs/votes.sqlite");
        field.setText(passcode);
        safe.findViewById(R.id.submit).performClick();
        // The copy runs asynchronously, so the test waits until the screen finishes before
        // comparing bytes.
        waitFor("the copy", safe::isFinishing);
        assertArrayEquals(Files.readAllBytes(GlobalFunctions.GetCurrentDatabasePath(safe).toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void failedCopyIsAFieldErrorAndTheScreenStays() {
        // With the source database gone, the copy cannot succeed and the error appears on the
        // field.
        GlobalFunctions.GetCurrentDatabasePath(safe).delete();
        field.setText(passcode);
        safe.findViewById(R.id.submit).performClick();
        waitFor("the error", () -> field.getError() != null);
        assertEquals("Error copying database", field.getError().toString());
        assertFalse(safe.isFinishing());
    }

    @Test
    public void wrongOrBlankPasscodeIsAFieldError() {
        // Prefixing "1" always changes the number, e.g. 17776 becomes 117776, so the code is
        // rejected.
        field.setText("1" + passcode);
        safe.findViewById(R.id.submit).performClick();
        assertEquals("Good Try! But Invalid ;)", field.getError().toString());
        // Blank input gives the mandatory-details error rather than the invalid-passcode one.
        field.setText("");
        safe.findViewById(R.id.submit).performClick();
        assertEquals(safe.getString(R.string.pleaseFillMandatoryDetails), field.getError().toString());
        assertFalse(safe.isFinishing());
    }
}
