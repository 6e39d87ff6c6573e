package bif.com.mva;

import static bif.com.mva.AppTestSupport.follow;
import static bif.com.mva.AppTestSupport.lastOtpTo;
import static bif.com.mva.AppTestSupport.stubSetting;
import static bif.com.mva.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import bif.com.mva.setup.DRO_OTP_Activity;
import bif.com.mva.setup.MetadataActivity;
import bif.com.mva.view.CustomDialogBoxWithListview;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps against the election stand-in, taken through the app's screens as a user takes them. */
public final class ServerFlow {

    public static final String RO_MOBILE = "9000000001";
    public static final String RO_PASSWORD = "ro-pass-1";
    public static final String DRO_MOBILE = "9100000101";

    private ServerFlow() {
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Clicks a view and runs the main looper until the activity starts another screen. */
    public static void clickAndWaitForNextScreen(Activity screen, int view) {
        screen.findViewById(view).performClick();
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** Waits for the server's message that displayMessaage shows. */
    public static String message() {
        waitFor("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    public static Dialog waitForDialog(Class<? extends Dialog> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's OK / cancel popup (generic_pop_ok) and returns its text. */
    public static Dialog popup() {
        waitFor("a popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** J2: logs the RO in; returns the screen that the login goes on to (through SplashScreen). */
    public static MetadataActivity login() {
        stubSetting("mva.server.url");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_etv, RO_MOBILE);
        type(login, R.id.password_etv, RO_PASSWORD);
        clickAndWaitForNextScreen(login, R.id.submit);
        return follow(follow(login, SplashScreen.class), MetadataActivity.class);
    }

    /** Picks the entry of the state or district list dialog that the click opens. */
    public static void pick(MetadataActivity setup, int view, int entry) {
        setup.findViewById(view).performClick();
        ListView list = waitForDialog(CustomDialogBoxWithListview.class).findViewById(R.id.custom_dialog_box_main_listView);
        list.performItemClick(null, entry, entry);
    }

    /** J3: North State, River District, Hill Part 1 of Hill Assembly; confirms; the DRO OTP screen opens. */
    public static DRO_OTP_Activity chooseParts(MetadataActivity setup) {
        pick(setup, R.id.state_tv, 0);
        pick(setup, R.id.district_tv, 0);
        ExpandableListView parts = setup.findViewById(R.id.lvExp);
        waitFor("assemblies", () -> parts.getExpandableListAdapter() != null);
        parts.getExpandableListAdapter().getChildView(0, 0, false, null, parts).performClick();
        setup.findViewById(R.id.submit_button).performClick();
        popup().findViewById(R.id.pop_up_confirm).performClick();
        waitFor("the DRO OTP screen", () -> shadowOf(setup).peekNextStartedActivity() != null);
        return follow(setup, DRO_OTP_Activity.class);
    }

    /** J4: enters the DRO's OTP; waits for the ARO PIN popup and presses OK; the main menu opens. */
    public static MainActivity enterOtp(DRO_OTP_Activity otp) throws Exception {
        type(otp, R.id.otp_etv, lastOtpTo(DRO_MOBILE, "setup"));
        otp.findViewById(R.id.submit).performClick();
        popup().findViewById(R.id.pop_up_confirm).performClick();
        return follow(otp, MainActivity.class);
    }

    /** A device set up against the election stand-in, at its main menu. */
    public static MainActivity setUpDevice() throws Exception {
        return enterOtp(chooseParts(login()));
    }
}
