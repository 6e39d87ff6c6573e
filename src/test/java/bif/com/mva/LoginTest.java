package bif.com.mva;

import static bif.com.mva.AppTestSupport.preference;
import static bif.com.mva.ServerFlow.message;
import static bif.com.mva.ServerFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import bif.com.mva.global.GlobalVariables;
import bif.com.mva.services.ServerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the ARO login against the election stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasswordStoresTheRoAndGoesOn() {
        // ServerFlow.login submits RO_MOBILE with RO_PASSWORD and follows SplashScreen on to the
        // setup screen.
        ServerFlow.login();
        assertEquals("9000000001", preference(GlobalVariables.SHARED_PREFERENCE_RO_MOBILE));
        assertEquals("RO11", preference(GlobalVariables.SHARED_PREFERENCE_RO_ID));
        assertEquals("ARO", preference(GlobalVariables.SHARED_PREFERENCE_RO_ROLE));
        assertEquals("EV2026", preference(GlobalVariables.SHARED_PREFERENCE_RO_EVENT_ID));
        // SplashScreen routes by this flag, so a stored "true" sends later launches past the login
        // screen.
        assertEquals("true", preference(GlobalVariables.SHARED_PREFERENCE_ARO_LOGGED));
    }

    @Test
    public void unreachableServerShowsTheError() {
        String url = ServerConstants.SERVER_CONSTANTS_ARO_LOGIN;
        // The login URL is a mutable static field; pointing it at a local port with nothing
        // expected to be listening makes the request fail to connect.
        ServerConstants.SERVER_CONSTANTS_ARO_LOGIN = "http://127.0.0.1:9/AroLogin.php";
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, R.id.mobile_etv, ServerFlow.RO_MOBILE);
            type(login, R.id.password_etv, ServerFlow.RO_PASSWORD);
            login.findViewById(R.id.submit).performClick();
            // The failure comes back asynchronously, so the main looper runs until a toast
            // appears.
            AppTestSupport.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // The field is restored in finally because the static value outlives this test and
            // would break later logins in the same JVM.
            ServerConstants.SERVER_CONSTANTS_ARO_LOGIN = url;
        }
    }

    @Test
    public void blankFieldOrWrongPasswordStays() {
        AppTestSupport.stubSetting("mva.server.url");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_etv, ServerFlow.RO_MOBILE);
        login.findViewById(R.id.submit).performClick();
        // With the password blank the check stops on the client and marks the password field;
        // nothing is sent.
        assertEquals(login.getString(R.string.pleaseFillMandatoryDetails), ((EditText) login.findViewById(R.id.password_etv)).getError().toString());
        type(login, R.id.password_etv, "wrong");
        login.findViewById(R.id.submit).performClick();
        assertEquals("Invalid mobile number or password", message());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The failed login leaves no RO id in preferences.
        assertEquals("", preference(GlobalVariables.SHARED_PREFERENCE_RO_ID));
    }
}
