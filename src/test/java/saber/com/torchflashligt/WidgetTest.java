/*
 * Robolectric tests of the three home-screen widgets and the broadcast receiver behind them, which
 * drives the LED through the older Camera API. Before each test, the receiver's static torch state
 * is reset, the widget service is swapped for a proxy that passes provider-wide redraws to the
 * placed widgets, and one widget of each kind is placed. The helpers text, tap, toggle and
 * assertShown read and drive those widgets. Three camera shadows make Camera report no camera,
 * refuse the flash mode or fail to open.
 */
package saber.com.torchflashligt;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * Ids of the placed Widget, Widget2 and Widget3, in that order; assertShown depends on that
     * order.
     */
    private final int[] widgets = new int[3];

    /** Camera.open() finds no back-facing camera. */
    @Implements(Camera.class)
    public static class ShadowNoCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // A null from open is the case receiverWithoutCameraLeavesTheTorchOff covers.
            return null;
        }
    }

    /** The camera refuses the torch flash mode. */
    @Implements(Camera.class)
    public static class ShadowNoFlash extends ShadowCamera {
        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            throw new RuntimeException("setParameters failed");
        }
    }

    /** Another app, or the main screen's torch, holds the camera. */
    @Implements(Camera.class)
    public static class ShadowCameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Before
    public void placeWidgets() {
        // The receiver keeps the torch in static fields, which outlive a test as they outlive a broadcast.
        ReflectionHelpers.setStaticField(FlashlightWidgetReceiver.class, "camera", null);
        ReflectionHelpers.setStaticField(FlashlightWidgetReceiver.class, "torchOn", false);
        // The redraw by provider goes to the widget service, which a home screen would apply to
        // each placed widget; Robolectric has none, so this one hands it to the placed widgets.
        ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(
                IAppWidgetService.class.getClassLoader(), new Class<?>[] {IAppWidgetService.class},
                (proxy, method, args) -> {
                    // Only provider-wide updates are passed on, to every id registered for that
                    // provider; every other service call returns null.
                    if (method.getName().equals("updateAppWidgetProvider")) {
                        manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
                    }
                    return null;
                }));
        widgets[0] = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        widgets[1] = shadowOf(manager).createWidget(Widget2.class, R.layout.widget2);
        widgets[2] = shadowOf(manager).createWidget(Widget3.class, R.layout.widget3);
    }

    private String text(int widget, int id) {
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(id)).getText().toString();
    }

    private void tap(int widget, int button) {
        shadowOf(manager).getViewFor(widget).findViewById(button).performClick();
        // Idling the main looper delivers the broadcast the click sent and runs the redraw it
        // triggers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachWidgetShowsItsLayoutAndItsButtonTogglesTheTorch() {
        assertEquals("Torchaa", text(widgets[0], R.id.widget_textview));
        assertEquals("TorchaaMax", text(widgets[1], R.id.widget_textview));
        assertEquals("TorchaaMid", text(widgets[2], R.id.widget_textview));

        // A tap on any one widget redraws all three, so each now reads ON.
        tap(widgets[1], R.id.mainbtn2);
        for (int widget : widgets) {
            assertEquals("ON", text(widget, R.id.widget_textview));
        }
        // Two more taps from the other widgets turn the torch off and then on again, which leaves
        // ON.
        tap(widgets[2], R.id.mainbtn3);
        tap(widgets[0], R.id.mainbtn1);
        assertEquals("ON", text(widgets[0], R.id.widget_textview));
    }

    private void toggle() {
        // The same explicit broadcast the widget buttons send, without needing a tap.
        context.sendBroadcast(new Intent(context, FlashlightWidgetReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShown(String title, String state, int icon) {
        // Index i matches widgets[i]: for the title Torchaa, Widget3 must show TorchaaMid.
        String[] titles = {title, title + "Max", title + "Mid"};
        int[] buttons = {R.id.mainbtn1, R.id.mainbtn2, R.id.mainbtn3};
        for (int i = 0; i < 3; i++) {
            // assertShown is called with an empty title for the on state, when every title view
            // reads ON.
            assertEquals(title.isEmpty() ? "ON" : titles[i], text(widgets[i], R.id.widget_textview));
            assertEquals(state, text(widgets[i], R.id.dummy_textview));
            ImageView button = shadowOf(manager).getViewFor(widgets[i]).findViewById(buttons[i]);
            // getCreatedFromResId reports which drawable resource the button's image was made
            // from.
            assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    private Camera camera() {
        // Reads the receiver's static camera field so tests can check preview and flash mode.
        return ReflectionHelpers.getStaticField(FlashlightWidgetReceiver.class, "camera");
    }

    @Test
    public void receiverTurnsTheLedOnOffAndOnAgain() {
        toggle();
        // First toggle: the torch is on, and the camera is previewing in torch flash mode.
        assertShown("", "", R.drawable.ic_torch_on);
        Camera first = camera();
        assertTrue(shadowOf(first).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, first.getParameters().getFlashMode());

        toggle();
        assertShown("Torchaa", "OFF", R.drawable.ic_torch_off);
        // Turning off releases that camera, and the third toggle opens a new one.
        assertTrue(shadowOf(first).isReleased());

        toggle();
        assertShown("", "", R.drawable.ic_torch_on);
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void receiverWithoutCameraLeavesTheTorchOff() {
        toggle();
        toggle();
        // torchOn stayed false, so the second broadcast draws the on state again.
        assertShown("", "", R.drawable.ic_torch_on);
    }

    @Test
    @Config(shadows = ShadowNoFlash.class)
    public void receiverWhereTheFlashCannotBeSetToastsAndEnds() {
        // A failing setParameters must show the toast and end the process, so the toggle runs
        // inside ExitTrap.
        ExitTrap.expectExit(this::toggle);
        assertEquals("Sorry, your device doesn't support LED flash light!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowCameraInUse.class)
    public void receiverWhereTheCameraIsInUseToastsAndEnds() {
        // A camera that fails to open gets the same toast and exit as one that refuses the flash
        // mode.
        ExitTrap.expectExit(this::toggle);
        assertEquals("Sorry, your device doesn't support LED flash light!", ShadowToast.getTextOfLatestToast());
    }
}
