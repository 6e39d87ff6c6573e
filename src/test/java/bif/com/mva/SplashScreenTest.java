/*
 * Tests how the launcher routes by stored state: to login when nothing is set, to setup once the
 * ARO is logged in, and to the main menu once setup is marked done. Each step builds a fresh
 * SplashScreen and reads the activity it starts.
 */
package bif.com.mva;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.setup.MetadataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher routes by login and setup state. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String next() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Reports only the class name of the activity the launcher started, not its extras.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesToLoginThenSetupThenMainMenu() {
        assertEquals(LoginActivity.class.getName(), next());
        // The preferences are set cumulatively, so each step adds one flag on top of the earlier
        // ones.
        GlobalFunctions.setSharedPreferenceString(RuntimeEnvironment.getApplication(), GlobalVariables.SHARED_PREFERENCE_ARO_LOGGED, "true");
        assertEquals(MetadataActivity.class.getName(), next());
        GlobalFunctions.setSharedPreferenceString(RuntimeEnvironment.getApplication(), GlobalVariables.SHARED_PREFERENCE_SETUP, "1");
        assertEquals(MainActivity.class.getName(), next());
    }
}
