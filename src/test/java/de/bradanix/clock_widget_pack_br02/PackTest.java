/*
 * Checks the pack against what the host helpers expect, reusing HostExample's lookups so both read
 * the pack by name. The resources and style keys are loaded before every test. The tests then
 * check the app label, icon, key and name, that every style key has a layout and a preview, and
 * that each inflated face carries that style's background, dial, hands and second-hand image. They
 * also check that all sixty second frames exist and that every generated R field matches the id
 * found by name.
 */
package de.bradanix.clock_widget_pack_br02;

import static de.bradanix.clock_widget_pack_br02.HostExample.PACKAGE;
import static de.bradanix.clock_widget_pack_br02.HostExample.drawn;
import static de.bradanix.clock_widget_pack_br02.HostExample.face;
import static de.bradanix.clock_widget_pack_br02.HostExample.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.ImageView;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PackTest {
    private Resources res;
    private String[] keys;

    /**
     * Runs before each test, so every test starts with freshly loaded resources and keys.
     */
    @Before
    public void setUp() throws Exception {
        res = HostExample.pack();
        keys = res.getStringArray(id(res, "list_style_item_keys", "array"));
    }

    @Test
    public void identity() throws Exception {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals("Clock Widget Pack BR02", manager.getApplicationLabel(manager.getApplicationInfo(PACKAGE, 0)));
        assertEquals(R.drawable.icon, manager.getApplicationInfo(PACKAGE, 0).icon);
        assertEquals("br02", res.getString(id(res, "pack_key", "string")));
        assertEquals("BR02", res.getString(id(res, "pack_name", "string")));
    }

    @Test
    public void styleList() {
        String[] labels = res.getStringArray(id(res, "list_style_item_labels", "array"));
        // The pack must list exactly four styles, with one label for each key.
        assertEquals(4, keys.length);
        assertEquals(keys.length, labels.length);
        for (String key : keys) {
            // A missing resource shows up as id 0, and the key is the assertion message, so a
            // failure names the style at fault.
            assertNotEquals(key, 0, id(res, key + "_widget", "layout"));
            assertNotEquals(key, 0, id(res, key + "_preview", "drawable"));
        }
    }

    @Test
    public void widgetFace() {
        for (String key : keys) {
            View face = face(res, key, 0);
            assertEquals(R.id.layout, face.getId());
            assertEquals(key + "_background", drawn(res, face.getBackground()));
            assertTrue(key, face.findViewById(R.id.clock) instanceof AnalogClock);
            AnalogClock clock = face.findViewById(R.id.clock);
            // The dial and hands are read from AnalogClock's private fields through
            // ReflectionHelpers and must come from "<key>_dial", "<key>_hour_hand" and
            // "<key>_minute_hand".
            assertEquals(key + "_dial", drawn(res, ReflectionHelpers.getField(clock, "mDial")));
            assertEquals(key + "_hour_hand", drawn(res, ReflectionHelpers.getField(clock, "mHourHand")));
            assertEquals(key + "_minute_hand", drawn(res, ReflectionHelpers.getField(clock, "mMinuteHand")));
            assertTrue(key, face.findViewById(R.id.second_hand) instanceof ImageView);
        }
    }

    @Test
    public void secondHand() {
        for (String key : keys) {
            // Each style needs frames "<key>_second_hand_0" through "<key>_second_hand_59", one
            // for every second.
            for (int second = 0; second < 60; second++) {
                String frame = key + "_second_hand_" + second;
                assertNotEquals(frame, 0, id(res, frame, "drawable"));
            }
            // Using 42 rather than 0 shows that face() installs the requested frame, not merely
            // the layout's default image.
            ImageView hand = face(res, key, 42).findViewById(R.id.second_hand);
            assertEquals(key + "_second_hand_42", drawn(res, hand.getDrawable()));
        }
    }

    @Test
    public void everyFieldOfRNamesItsPackagedResource() throws Exception {
        // Each nested class of R, such as drawable or layout, has a simple name that doubles as
        // the resource type passed to getIdentifier. Its static fields are read with getInt(null).
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals(field.getName(), field.getInt(null), id(res, field.getName(), type.getSimpleName()));
            }
        }
    }
}
