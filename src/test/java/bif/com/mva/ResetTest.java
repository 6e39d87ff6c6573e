/*
 * Tests the reset screen reached from the main menu on a fully set-up device. With the RO's mobile
 * and the right ARO PIN, reset clears preferences and the election and votes tables, starts
 * SplashScreen and ends the process. A security manager turns that process exit into an ExitCalled
 * exception so the test can go on and inspect the device. A wrong PIN is only a field error and
 * leaves the data in place.
 */
package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.preference;
import static bif.com.mva.AppTestSupport.rows;
import static bif.com.mva.AppTestSupport.waitFor;
import static bif.com.mva.ServerFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import bif.com.mva.global.GlobalVariables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** J13: reset with the RO's mobile and ARO PIN wipes the device and restarts at SplashScreen. */
@RunWith(RobolectricTestRunner.class)
public class ResetTest {

    /**
     * Set in setUp with the RO mobile already typed; each test types only the PIN.
     */
    ResetView reset;

    /** Thrown in place of the process exit that RestartEntireApp ends with. */
    static class ExitCalled extends SecurityException {
    }

    @Before
    public void setUp() throws Exception {
        MainActivity menu = ServerFlow.setUpDevice();
        menu.findViewById(R.id.main_reset_button).performClick();
        reset = follow(menu, ResetView.class);
        type(reset, R.id.mobile_etv, ServerFlow.RO_MOBILE);
    }

    @Test
    @SuppressWarnings("removal")
    public void rightPinWipesTheDeviceAndRestarts() {
        type(reset, R.id.aro_otp_etv, preference(GlobalVariables.SHARED_PREFERENCE_ARO_PIN));
        SecurityManager previous = System.getSecurityManager();
        // Replaces the security manager only for the click: checkExit throws instead of exiting
        // the JVM, and the empty checkPermission allows everything else, including restoring the
        // previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        boolean exited = false;
        try {
            reset.findViewById(R.id.submit).performClick();
            // The condition never holds, so this wait only ends when the exit throws out of the
            // looper.
            waitFor("the restart", () -> false);
        } catch (Throwable e) {
            // The ExitCalled can arrive wrapped in other exceptions, so the whole cause chain is
            // searched.
            for (Throwable t = e; t != null; t = t.getCause()) {
                exited |= t instanceof ExitCalled;
            }
            if (!exited) {
                // Any failure that did not come from the exit is a real error and is rethrown.
                throw e;
            }
        } finally {
            // Restored in finally so later tests in the JVM can exit and use permissions normally.
            System.setSecurityManager(previous);
        }
        AppTestSupport.started(reset, SplashScreen.class);
        assertEquals("", preference(GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
        // Both databases are opened again before their tables are read here.
        AppController.getInstance().mElectionDatabaseAccess.open();
        AppController.getInstance().mVotesDatabaseAccess.open();
        assertTrue(rows(false, "TBL_MEMBER_IYC").isEmpty());
        assertTrue(rows(false, "TBL_NOMINATION_IYC").isEmpty());
        assertTrue(rows(true, "TBL_APP_STATUS").isEmpty());
    }

    @Test
    public void wrongPinIsAFieldError() {
        type(reset, R.id.aro_otp_etv, "x");
        reset.findViewById(R.id.submit).performClick();
        assertEquals(reset.getString(R.string.error_incorrect_password), ((EditText) reset.findViewById(R.id.aro_otp_etv)).getError().toString());
        assertNull(shadowOf(reset).getNextStartedActivity());
        // Setup loaded three members, and a rejected PIN leaves all three.
        assertEquals(3, rows(false, "TBL_MEMBER_IYC").size());
    }
}
