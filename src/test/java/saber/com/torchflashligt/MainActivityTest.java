/*
 * Robolectric tests of the main screen: its window setup, the first-launch redirect to the terms
 * kept by the firstTime preference, the camera2 torch button, and the emergency button that loads
 * and then clears a flashing web page. Tests that need a torch register a camera before starting
 * the activity.
 */
package saber.com.torchflashligt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private CameraManager withCamera() {
        // Declaring the camera feature and registering camera id 0 lets the shadow track torch
        // mode for id 0, which the tests read back.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cameras;
    }

    @Test
    public void startsFullScreenWithScreenOnAndClosesOnBack() {
        MainActivity activity = start();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A window brightness of 1 is full brightness; the zero delta demands exactly 1.
        assertEquals(1F, attributes.screenBrightness, 0F);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals("Off", activity.torchButton.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchOpensTheTermsAndLaterLaunchesDoNot() {
        MainActivity first = start();
        // The first start launches the terms screen once and nothing else, and leaves firstTime
        // set.
        Intent terms = shadowOf(first).getNextStartedActivity();
        assertEquals(disclaimer.class.getName(), terms.getComponent().getClassName());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstTime", false));

        // Preferences persist within one test, so the second start sees firstTime and launches
        // nothing.
        MainActivity later = start();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void torchButtonTurnsTheTorchOnAndOff() {
        CameraManager cameras = withCamera();
        MainActivity activity = start();

        // Two clicks run a full cycle: off to on with the label On, then back to off with the
        // label Off.
        activity.torchButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("On", activity.torchButton.getText().toString());

        activity.torchButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals("Off", activity.torchButton.getText().toString());
    }

    @Test
    public void torchButtonWithoutCameraOnlyToasts() {
        // With the camera feature absent, the click must leave both the label and toggleState at
        // their off values.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        MainActivity activity = start();

        activity.torchButton.performClick();
        assertEquals("Your device doesn't have a camera!", ShadowToast.getTextOfLatestToast());
        assertEquals("Off", activity.torchButton.getText().toString());
        assertEquals(0, activity.toggleState);
    }

    @Test
    public void emergencyButtonLoadsTheFlashingPageThenClearsIt() throws Exception {
        MainActivity activity = start();

        activity.emergencyButton.performClick();
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(activity.flashWebView).getLastLoadDataWithBaseURL();
        // The inline script's setInterval(change, 50) marks the flashing page.
        assertTrue(page.data.contains("setInterval(change, 50)"));
        // The page's alarm.mp4 resolves against the base URL to the app's asset.
        assertEquals("file:///android_asset/", page.baseUrl);
        // open throws if the asset is missing, so this checks that the video the page refers to
        // ships with the app.
        activity.getAssets().open("alarm.mp4").close();

        activity.emergencyButton.performClick();
        // The second click replaces the page by loading a single-space URL.
        assertEquals(" ", shadowOf(activity.flashWebView).getLastLoadedUrl());
    }

    @Test
    public void torchAndFlashingPageKeepTheirOwnState() {
        // Turning the torch on, starting the page, then clicking the torch again must still turn
        // it off and relabel it, so the two toggles do not share a state.
        CameraManager cameras = withCamera();
        MainActivity activity = start();

        activity.torchButton.performClick();
        activity.emergencyButton.performClick();
        assertTrue(shadowOf(activity.flashWebView).getLastLoadDataWithBaseURL().data.contains("setInterval(change, 50)"));

        activity.torchButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals("Off", activity.torchButton.getText().toString());
    }
}
