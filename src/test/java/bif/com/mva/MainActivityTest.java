/*
 * Tests the main menu: each button and the action bar's menu icon start their own screen. When the
 * votes database already marks voting as initiated for the stored RO mobile, the menu goes
 * straight to VSN entry and finishes itself.
 */
package bif.com.mva;

import static bif.com.mva.AppTestSupport.setPreference;


import bif.com.mva.certify.RegistrationActivity;
import bif.com.mva.global.GlobalVariables;
import bif.com.mva.view.SafeModeView;
import bif.com.mva.viewballots.VotingOption_ReadOnly;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: the main menu opens each job; once voting is initiated it opens the VSN entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The menu looks up state by the RO mobile held here; initiatedVotingOpensVsnEntry stores
        // its status row under the same number.
        setPreference(GlobalVariables.SHARED_PREFERENCE_RO_MOBILE, "9000000001");
    }

    private MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void menuOpensEachJob() {
        MainActivity menu = menu();
        menu.findViewById(R.id.main_certify_button).performClick();
        AppTestSupport.started(menu, RegistrationActivity.class);
        menu.findViewById(R.id.main_view_ballots_button).performClick();
        AppTestSupport.started(menu, VotingOption_ReadOnly.class);
        menu.findViewById(R.id.main_reset_button).performClick();
        AppTestSupport.started(menu, ResetView.class);
        android.view.View bar = menu.getSupportActionBar().getCustomView();
        // The navigation icon is hidden on the menu, which is the top screen.
        org.junit.Assert.assertEquals(android.view.View.INVISIBLE, bar.findViewById(R.id.action_bar_layout2_imageview_navgationIcon).getVisibility());
        bar.findViewById(R.id.action_bar_layout2_imageview_menu).performClick();
        AppTestSupport.started(menu, SafeModeView.class);
    }

    @Test
    public void initiatedVotingOpensVsnEntry() {
        // Writing status "1" before the menu is built lets the menu redirect while it is being
        // created.
        AppController.getInstance().mVotesDatabaseAccess.UpdateInitiateStatusToDb("9000000001", "1");
        MainActivity menu = menu();
        AppTestSupport.started(menu, VSN_Activity.class);
        // Finishing the menu keeps back navigation from returning to it after voting has started.
        org.junit.Assert.assertTrue(menu.isFinishing());
    }
}
