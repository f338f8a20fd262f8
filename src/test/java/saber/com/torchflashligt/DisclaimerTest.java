/*
 * Robolectric tests of the terms screen: its full-screen look, the picture it embeds, and its two
 * buttons, each of which ends the process and so runs inside ExitTrap.
 */
package saber.com.torchflashligt;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    private disclaimer start() {
        // setup() takes the activity through create, start and resume, so its views and window
        // flags are in place.
        return Robolectric.buildActivity(disclaimer.class).setup().get();
    }

    @Test
    public void showsTheTermsFullScreenWithTheirPicture() throws Exception {
        disclaimer screen = start();
        assertNull(screen.getSupportActionBar());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The HTML only points at the GIF by asset URL, so the next lines open the asset to prove
        // it exists and decodes.
        assertTrue(shadowOf(screen.webView).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/screeny.gif"));
        try (InputStream picture = screen.getAssets().open("screeny.gif")) {
            assertNotNull(BitmapFactory.decodeStream(picture));
        }
        assertEquals("Cancel", screen.cancelButton.getText().toString());
        assertEquals("Agree", screen.agreeButton.getText().toString());
    }

    @Test
    public void agreeOpensTheMainScreenAndEndsTheProcess() {
        disclaimer screen = start();

        ExitTrap.expectExit(screen.agreeButton::performClick);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelWipesAllDataButLibAndGoesHome() throws Exception {
        disclaimer screen = start();
        // Writing a preference makes the shared_prefs directory exist, which the check before the
        // click relies on.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("firstTime", true).commit();
        // The cache directory's parent is the app's data directory, where lib, files and
        // shared_prefs sit side by side.
        File appDir = screen.getCacheDir().getParentFile();
        File lib = new File(appDir, "lib");
        assertTrue(new File(lib, "native").mkdirs());
        File nested = new File(appDir, "files/a/b");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "c.txt").createNewFile());

        assertTrue(new File(appDir, "shared_prefs").exists());
        ExitTrap.expectExit(screen.cancelButton::performClick);
        // files/a/b/c.txt shows the wipe removes whole trees, while lib and its contents are kept.
        assertTrue(new File(lib, "native").exists());
        assertFalse(new File(appDir, "files").exists());
        assertFalse(new File(appDir, "shared_prefs").exists());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // assertEquals on the whole flag word means NEW_TASK is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(screen.isFinishing());
    }
}
