/*
 * Checks that opening a screen appends a semicolon-separated line to the current log file. The
 * lines carry a timestamp, the device, the returning officer's mobile from preferences, the screen
 * tag and the event.
 */
package bif.com.mva.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bif.com.mva.AppTestSupport;
import bif.com.mva.certify.DisplayVotingChoices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J16: screens append prefixed lines to the log file under <app_name>/Logs/. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    @Test
    public void screensAppendPrefixedLines() throws Exception {
        AppTestSupport.setPreference(GlobalVariables.SHARED_PREFERENCE_RO_MOBILE, "9000000001");
        Robolectric.buildActivity(DisplayVotingChoices.class).setup();
        // Two launches are expected to yield exactly two lines, one per launch.
        Robolectric.buildActivity(DisplayVotingChoices.class).setup();
        File log = GlobalFunctions.GetCurrentLogFileFullPath(RuntimeEnvironment.getApplication());
        assertTrue(log.getPath(), log.getPath().endsWith("EVA/Logs/" + log.getName()));
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        String device = GlobalFunctions.getDevice(RuntimeEnvironment.getApplication());
        // A line looks like "05/03/2024 14:07:09;<device>;9000000001;DISPLAY_VOTING.SCR;LAUNCHED",
        // with the date day and month in two digits and the year in four.
        assertTrue(lines.get(1), lines.get(1).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d;" + device
                + ";9000000001;DISPLAY_VOTING\\.SCR;LAUNCHED"));
    }
}
