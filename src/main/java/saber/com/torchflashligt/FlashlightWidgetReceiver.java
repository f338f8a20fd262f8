/*
 * Acts as the click target for three home-screen widget layouts, toggling the back camera's torch
 * through the old Camera API on each broadcast it receives. It first redraws all three widgets to
 * show the state the torch is about to enter, and only then opens or releases the camera. The
 * camera handle and torchOn are static, so they carry over between broadcasts only while the
 * process lives. A new process starts with both cleared.
 */
package saber.com.torchflashligt;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.RemoteViews;
import android.widget.Toast;

public class FlashlightWidgetReceiver extends BroadcastReceiver {

    /**
     * Kept open between broadcasts, because the torch stays lit only while this Camera is held
     * with its preview running. It is released and set to null when the torch is turned off.
     */
    private static Camera camera = null;
    /**
     * Set true only after the flash mode is applied and the preview starts, and set false only
     * when a held camera is released.
     */
    private static boolean torchOn = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(), R.layout.widget2);
        RemoteViews remoteViews3 = new RemoteViews(context.getPackageName(), R.layout.widget3);
        // The labels come from the state before the toggle. When the torch is on, the widgets get
        // the off icon and OFF text, because this broadcast turns it off.
        if (torchOn) {
            remoteViews.setImageViewResource(R.id.mainbtn1, R.drawable.ic_torch_off);
            remoteViews2.setImageViewResource(R.id.mainbtn2, R.drawable.ic_torch_off);
            remoteViews3.setImageViewResource(R.id.mainbtn3, R.drawable.ic_torch_off);

            remoteViews.setTextViewText(R.id.widget_textview, "Torchaa");
            remoteViews.setTextViewText(R.id.dummy_textview, "OFF");

            remoteViews2.setTextViewText(R.id.widget_textview, "TorchaaMax");
            remoteViews2.setTextViewText(R.id.dummy_textview, "OFF");

            remoteViews3.setTextViewText(R.id.widget_textview, "TorchaaMid");
            remoteViews3.setTextViewText(R.id.dummy_textview, "OFF");

        } else {
            // The torch is currently off, so all three widgets show the on icon and ON text for
            // the state this broadcast switches to.
            remoteViews.setImageViewResource(R.id.mainbtn1, R.drawable.ic_torch_on);
            remoteViews2.setImageViewResource(R.id.mainbtn2, R.drawable.ic_torch_on);
            remoteViews3.setImageViewResource(R.id.mainbtn3, R.drawable.ic_torch_on);

            remoteViews.setTextViewText(R.id.widget_textview, "ON");
            remoteViews.setTextViewText(R.id.dummy_textview, "");

            remoteViews2.setTextViewText(R.id.widget_textview, "ON");
            remoteViews2.setTextViewText(R.id.dummy_textview, "");

            remoteViews3.setTextViewText(R.id.widget_textview, "ON");
            remoteViews3.setTextViewText(R.id.dummy_textview, "");
        }

        // updateAppWidget with a ComponentName replaces the views of every instance of that
        // provider, so all placed copies of each widget change together.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget1 = new ComponentName(context, Widget.class);
        appWidgetManager.updateAppWidget(widget1, remoteViews);

        ComponentName widget2 = new ComponentName(context, Widget2.class);
        appWidgetManager.updateAppWidget(widget2, remoteViews2);

        ComponentName widget3 = new ComponentName(context, Widget3.class);
        appWidgetManager.updateAppWidget(widget3, remoteViews3);

        if (torchOn) {
            if (camera != null) {
                // The preview is stopped before release, and the handle is nulled so the next
                // broadcast opens a fresh camera.
                camera.stopPreview();
                camera.release();
                camera = null;
                torchOn = false;
            }
        } else {
                // Camera.open() returns null when there is no back-facing camera, so nothing below
                // runs and torchOn stays false. It throws when the camera is in use, which the
                // catch takes as it takes a flash that can't be set.
                try {
                    camera = Camera.open();
                    if(camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        // FLASH_MODE_TORCH lights the LED steadily rather than as a flash;
                        // setParameters applies it, and startPreview then runs the camera with it.
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        camera.startPreview();
                        torchOn = true;
                    }
                } catch (Exception e) {
                    // Any failure here shows a toast and then ends the process, which also resets
                    // the static camera and torchOn.
                    Toast.makeText(context, "Sorry, your device doesn't support LED flash light!", Toast.LENGTH_SHORT).show();
                    System.exit(0);
                }
        }
    }

}
