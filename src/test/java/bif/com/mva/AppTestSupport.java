package bif.com.mva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.model.CurrentVoterObject;
import bif.com.mva.model.NominationMemberObject;
import bif.com.mva.model.SelectedAssembliesObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the tests: running the main looper, following screens, test data. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Runs the main looper, where background tasks, server replies and transfers report, with its
     * clock going on, until the condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Asserts that the activity started the given screen; returns the intent. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts that the activity started the given screen and opens it with the same intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    public static void setPreference(String key, String value) {
        GlobalFunctions.setSharedPreferenceString(RuntimeEnvironment.getApplication(), key, value);
    }

    public static String preference(String key) {
        return GlobalFunctions.getSharedPreferenceString(RuntimeEnvironment.getApplication(), key);
    }

    /** Lets the app's sounds play under Robolectric (host configuration). */
    public static void registerSounds() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int id : new int[]{R.raw.alaram, R.raw.confirm, R.raw.menu}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Rows of a table as "COLUMN=value" lists, from the votes or the election database. */
    public static List<List<String>> rows(boolean votes, String table) {
        Cursor c = votes ? AppController.getInstance().mVotesDatabaseAccess.SelectAllValuesfromTable(table)
                : AppController.getInstance().mElectionDatabaseAccess.SelectAllValuesfromTable(table);
        List<List<String>> rows = new ArrayList<>();
        while (c.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.add(c.getColumnName(i) + "=" + c.getString(i));
            }
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /**
     * A setup as DRO_OTP_Activity leaves it, through the app's own inserts: voters 11 and 12 of
     * assembly AS1011 part PT10111, nominations for every ballot but district GS, one assembly part.
     */
    public static void insertElectionData() {
        voter("MB501", "11");
        voter("MB502", "12");
        nomination("10", "P", "", "1", "CN901", "Asha Menon");
        nomination("10", "P", "", "2", "CN902", "Ravi Kumar");
        nomination("10", "GS", "", "1", "CN903", "Meera Das");
        nomination("30", "P", "", "1", "CN911", "Joseph Paul");
        nomination("40", "AC", "AS1011", "1", "CN921", "Latha Nair");
        nomination("40", "AC", "AS1011", "2", "CN922", "Suresh Babu");
        SelectedAssembliesObject part = new SelectedAssembliesObject();
        part.setASSEMBLY_NAME("Hill Assembly");
        part.setASSEMBLY_ID("AS1011");
        part.setPART_NAME("Hill Part 1");
        part.setPART_ID("PT10111");
        ArrayList<SelectedAssembliesObject> parts = new ArrayList<>();
        parts.add(part);
        AppController.getInstance().mElectionDatabaseAccess.InsertAssemblies(parts);
    }

    private static void voter(String member, String vsn) {
        CurrentVoterObject v = new CurrentVoterObject();
        v.setMEMBER_ID(member);
        v.setVOTER_SERIAL_NO(vsn);
        v.setSTATE_CODE("ST01");
        v.setDISTRICT_CODE("DT101");
        v.setASSEMBLY_CODE("AS1011");
        v.setPART_CODE("PT10111");
        v.setVOTER_ATTENDANCE("0");
        AppController.getInstance().mElectionDatabaseAccess.InsertVSN(v);
    }

    static void nomination(String level, String post, String assembly, String serial, String member, String name) {
        NominationMemberObject n = new NominationMemberObject();
        n.setMASTER_LEVEL_ID(level);
        n.setCONTESTING_FOR(post);
        n.setASSEMBLY_CODE(assembly);
        n.setSTATE_CODE("ST01");
        n.setDISTRICT_CODE("DT101");
        n.setBALLOT_SERIAL_NUMBER(serial);
        n.setMEMBER_ID(member);
        n.setFIRST_NAME(name);
        AppController.getInstance().mElectionDatabaseAccess.InsertNominations(n);
    }

    /** The last OTP for setup or voting that the election stand-in texted to a mobile (its outbox file). */
    public static String lastOtpTo(String mobile, String purpose) throws Exception {
        String otp = null;
        Pattern p = Pattern.compile("\"to\": \"" + mobile + "\", \"text\": \"EVA " + purpose + " OTP: (\\d+)\"");
        for (String line : Files.readAllLines(Paths.get(stubSetting("mva.outbox")))) {
            Matcher m = p.matcher(line);
            if (m.find()) {
                otp = m.group(1);
            }
        }
        assertNotNull("no " + purpose + " OTP texted to " + mobile, otp);
        return otp;
    }

    /** Whether the stand-in texted something containing the words to a mobile. */
    public static boolean texted(String mobile, String words) throws Exception {
        for (String line : Files.readAllLines(Paths.get(stubSetting("mva.outbox")))) {
            if (line.contains("\"to\": \"" + mobile + "\"") && line.contains(words)) {
                return true;
            }
        }
        return false;
    }

    /** A setting that README's test command passes to point the app at a stand-in. */
    public static String stubSetting(String name) {
        String value = System.getProperty(name);
        assertNotNull(name + " is unset: run the tests through stubs/with-stubs.sh (README)", value);
        return value;
    }
}
