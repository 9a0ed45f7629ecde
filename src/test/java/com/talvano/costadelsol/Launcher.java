/*
 * Boots the app from BootActivity against a local ApiStubServer and follows each activity it
 * starts until the screen stops changing. The loop keeps three values: current, the controller of
 * the activity on screen; shown, that activity's class name and visible texts; and still, the
 * milliseconds that summary has stayed unchanged.
 */
package com.talvano.costadelsol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvano.costadelsol.activity.BootActivity;
import com.talvano.costadelsol.apistub.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.talvano.costadelsol.TestSupport.app;
import static com.talvano.costadelsol.TestSupport.idleFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (`mvn -B -q test -Pstart`, see README): the API stand-in on
 * api_endpoint's port, then BootActivity, following each activity the app starts, until the
 * screen settles. Prints the screen reached with its texts and saves it as target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiStubServer api = TestSupport.startApi();
        ActivityController<? extends Activity> current = Robolectric.buildActivity(BootActivity.class).setup();
        String shown = "";
        // Each pass idles 100 ms. The loop ends when still reaches 2000, which is twenty unchanged
        // passes in a row, or after 600 passes if the screen keeps changing.
        for (int still = 0, waited = 0; still < 2000 && waited < 60000; waited += 100) {
            idleFor(100);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                // The old activity pauses before the new one is set up and stops only afterwards,
                // the order Android uses when one activity opens another.
                ActivityController<? extends Activity> old = current.pause();
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
                // A finishing activity is destroyed. Any other is only stopped, since it stays on
                // the back stack.
                if (old.get().isFinishing()) old.stop().destroy(); else old.stop();
            }
            String now = current.get().getClass().getSimpleName() + " showing " + texts(current.get().getWindow().getDecorView(), new ArrayList<>());
            // Any change resets still to 0, and so does the first pass.
            still = now.equals(shown) ? still + 100 : 0;
            shown = now;
        }
        System.out.println("Screen reached: " + shown);

        View decor = current.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist yet.
        File png = new File("target", "start-" + current.get().getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        api.stop();
    }

    /** The texts of the visible TextViews (list rows included), in view tree order. */
    private static List<String> texts(View view, List<String> found) {
        // A hidden view ends the walk for its whole subtree, so no text under a GONE or INVISIBLE
        // parent is collected.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
