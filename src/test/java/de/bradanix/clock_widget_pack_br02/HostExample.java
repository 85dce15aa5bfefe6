/*
 * Reads the pack's resources by name through the package manager, the way a separate host app
 * would. It prints the pack's label, key and name, then each style with its label and preview, and
 * finally builds one widget face. The style and second come from system properties, and a style
 * the pack doesn't list only prints the keys it does list. The static helpers pack, id, face and
 * drawn are shared with PackTest, so the name patterns they build set what both classes expect of
 * the pack.
 */
package de.bradanix.clock_widget_pack_br02;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*
 * Plays the clock-widget host app, which is not part of this repo, under Robolectric:
 * it reads the pack by resource name, as a host reading another package does.
 * Run it with: mvn -q test -Dtest=HostExample -Dstyle=br08 -Dsecond=42
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Every lookup resolves names in this package rather than through the test's own R class.
     */
    static final String PACKAGE = "de.bradanix.clock_widget_pack_br02";

    static Resources pack() throws PackageManager.NameNotFoundException {
        return RuntimeEnvironment.getApplication().getPackageManager().getResourcesForApplication(PACKAGE);
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and callers here pass
     * that 0 on unchecked.
     */
    static int id(Resources res, String name, String type) {
        return res.getIdentifier(name, type, PACKAGE);
    }

    /**
     * Builds the face through RemoteViews as a host does: layout "<style>_widget", with the
     * second_hand view showing frame "<style>_second_hand_<second>", so br08 and 42 give
     * br08_second_hand_42. The second is not range-checked, and a frame that doesn't exist yields
     * id 0.
     */
    static View face(Resources res, String style, int second) {
        RemoteViews views = new RemoteViews(PACKAGE, id(res, style + "_widget", "layout"));
        views.setImageViewResource(id(res, "second_hand", "id"), id(res, style + "_second_hand_" + second, "drawable"));
        return views.apply(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Maps a drawable back to its entry name via the resource id the Robolectric shadow recorded
     * when creating it, so checks compare names instead of pixels.
     */
    static String drawn(Resources res, Drawable drawable) {
        return res.getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void run() throws Exception {
        Context host = RuntimeEnvironment.getApplication();
        PackageManager manager = host.getPackageManager();
        Resources res = pack();
        System.out.println("pack: " + manager.getApplicationLabel(manager.getApplicationInfo(PACKAGE, 0))
                + ", key " + res.getString(id(res, "pack_key", "string"))
                + ", name " + res.getString(id(res, "pack_name", "string")));
        List<String> keys = Arrays.asList(res.getStringArray(id(res, "list_style_item_keys", "array")));
        String[] labels = res.getStringArray(id(res, "list_style_item_labels", "array"));
        // labels is read in parallel with keys, so both arrays must have the same length and
        // order; PackTest asserts the lengths match.
        for (int i = 0; i < keys.size(); i++) {
            System.out.println("style " + keys.get(i) + ": " + labels[i]
                    + ", preview " + res.getResourceEntryName(id(res, keys.get(i) + "_preview", "drawable")));
        }
        // Defaults are style br07 and second 0; Integer.parseInt throws NumberFormatException if
        // the second property is not a number.
        String style = System.getProperty("style", "br07");
        int second = Integer.parseInt(System.getProperty("second", "0"));
        // Checking membership first means face() is never asked for a layout the pack doesn't
        // declare.
        if (!keys.contains(style)) {
            System.out.println("no style " + style + " in this pack; its styles: " + String.join(", ", keys));
            return;
        }
        View face = face(res, style, second);
        View clock = face.findViewById(id(res, "clock", "id"));
        View hand = face.findViewById(id(res, "second_hand", "id"));
        System.out.println("layout: " + face.getClass().getSimpleName() + ", background " + drawn(res, face.getBackground()));
        System.out.println("clock: " + clock.getClass().getSimpleName());
        // The cast relies on second_hand being an ImageView, which PackTest asserts for every
        // style.
        System.out.println("second_hand: " + hand.getClass().getSimpleName() + ", frame "
                + drawn(res, ((ImageView) hand).getDrawable()));
    }
}
