/*
 * Launches the app from the intent the package manager returns as its launcher, runs that activity
 * through setup on a 411 by 891 dp screen, drains the main looper and prints the text of every
 * shown TextView in view-tree order. Nothing is asserted, so the run fails only if launching
 * throws.
 */
package norvivo.app.saran110080;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Starts the app the way the phone does, from the manifest's launcher intent, and prints what
// the home screen shows. Run: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("norvivo.app.saran110080");
        // Loading the class by name follows whatever activity the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a real launch would.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + home.getClass().getSimpleName() + ", showing:");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips whole
        // hidden subtrees.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Recursing before moving to the next sibling prints the texts depth-first in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
