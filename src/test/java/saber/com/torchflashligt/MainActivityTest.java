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
        Intent terms = null;
        for (Intent next; (next = shadowOf(first).getNextStartedActivity()) != null; ) {
            terms = next;
        }
        assertEquals(disclaimer.class.getName(), terms.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstTime", false));

        MainActivity later = start();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void torchButtonTurnsTheTorchOnAndOff() {
        CameraManager cameras = withCamera();
        MainActivity activity = start();

        activity.torchButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("On", activity.torchButton.getText().toString());

        activity.torchButton.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals("Off", activity.torchButton.getText().toString());
    }

    @Test
    public void torchButtonWithoutCameraOnlyToasts() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        MainActivity activity = start();

        activity.torchButton.performClick();
        assertEquals("Your device doesn't have a camera!", ShadowToast.getTextOfLatestToast());
        assertEquals("Off", activity.torchButton.getText().toString());
        assertEquals(0, activity.toggleState);
    }

    @Test
    public void emergencyButtonLoadsTheFlashingPageThenClearsIt() {
        MainActivity activity = start();

        activity.emergencyButton.performClick();
        assertTrue(shadowOf(activity.flashWebView).getLastLoadDataWithBaseURL().data.contains("setInterval(change, 50)"));

        activity.emergencyButton.performClick();
        assertEquals(" ", shadowOf(activity.flashWebView).getLastLoadedUrl());
    }

    @Test
    public void bothButtonsShareToggleState() {
        CameraManager cameras = withCamera();
        MainActivity activity = start();

        activity.torchButton.performClick();
        activity.emergencyButton.performClick();
        // The torch's on state makes the emergency button clear the page instead of loading it.
        assertEquals(" ", shadowOf(activity.flashWebView).getLastLoadedUrl());
        assertNull(shadowOf(activity.flashWebView).getLastLoadDataWithBaseURL());

        activity.torchButton.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("On", activity.torchButton.getText().toString());
    }
}
