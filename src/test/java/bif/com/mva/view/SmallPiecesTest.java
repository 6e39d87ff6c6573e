/*
 * Unit-checks three small helpers: the installation's device ID, StatusModel's JSON parsing and
 * serialisation, and the text AppAutoCompletetextView shows for a chosen entry.
 */
package bif.com.mva.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bif.com.mva.services.ServerConstants;
import bif.com.mva.services.StatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;

/** J17: installation id, status JSON both ways, the auto-complete view's selection text. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void deviceIdIsOneUuidPerInstallation() {
        String id = ServerConstants.GetDeviceID(RuntimeEnvironment.getApplication());
        // The ID survives a round trip through UUID.fromString unchanged, so it is a UUID in
        // canonical lowercase form.
        assertEquals(id, UUID.fromString(id).toString());
        // A second call returns the same ID, so it is kept for the installation rather than
        // generated each time.
        assertEquals(id, ServerConstants.GetDeviceID(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void statusModelReadsAndWritesItsJson() {
        StatusModel model = new StatusModel();
        assertTrue(model.toObject("{\"status\":false,\"message\":\"Invalid OTP\",\"status_code\":\"2\"}"));
        StatusModel copy = new StatusModel();
        // toString writes JSON that toObject reads back, keeping status, message and code.
        assertTrue(copy.toObject(model.toString()));
        assertFalse(copy.isStatus());
        assertEquals("Invalid OTP", copy.getMessage());
        assertEquals("2", copy.getCode());
        // toObject returns false when the status key is missing, even if other keys are present.
        assertFalse("status is required", new StatusModel().toObject("{\"message\":\"x\"}"));
    }

    @Test
    public void autoCompleteShowsTheDescription() {
        AppAutoCompletetextView view = new AppAutoCompletetextView(
                Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        HashMap<String, String> place = new HashMap<>();
        place.put("description", "River District");
        place.put("id", "DT101");
        // The selection text is the map's "description" value, not its "id".
        assertEquals("River District", view.convertSelectionToString(place));
    }
}
