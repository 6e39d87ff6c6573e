/*
 * Launcher: opens the ARO login when no RO is logged in, the election setup when setup is not
 * done, and the main menu otherwise.
 */
package bif.com.mva;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.setup.MetadataActivity;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> mNext;
        if (!GlobalVariables.SHARED_PREFERENCE_VALUE_TRUE.equals(GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_ARO_LOGGED))) {
            mNext = LoginActivity.class;
        } else if (!"1".equals(GlobalFunctions.getSharedPreferenceString(this, GlobalVariables.SHARED_PREFERENCE_SETUP))) {
            mNext = MetadataActivity.class;
        } else {
            mNext = MainActivity.class;
        }
        startActivity(new Intent(this, mNext));
        finish();
    }
}
