/*
 * Launches the app the way a user would: it builds SplashScreen, then builds whatever screen it
 * starts, using the same intent. It then prints the visible views of that screen depth-first,
 * showing field hints in square brackets and clickable text in angle brackets.
 */
package bif.com.mva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, under Robolectric: the launcher, then the screen it opens, and
 * prints what that screen shows. Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent is reused so the screen receives any extras the launcher put in it.
        Activity screen = Robolectric.buildActivity(loadClass(next), next).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The cast is unchecked; the launcher is only expected to start activity classes.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class named in the intent that cannot be loaded fails the run as an assertion
            // error.
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it is tested first and shows its hint rather than its text.
        if (view instanceof EditText) {
            System.out.println("[ " + ((EditText) view).getHint() + " ]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty text views are skipped; for example, a clickable "Submit" prints as "< Submit
            // >".
            System.out.println(view.isClickable() ? "< " + ((TextView) view).getText() + " >" : ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children print in index order, which gives the screen's layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
