package saber.com.torchflashligt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

 /**
  * Turns the torch on and off through CameraManager on Android M and later. On older versions only
  * a toast is shown, but the label and toggleState still change.
  */
 class TorchButtonListener implements View.OnClickListener {

    final MainActivity activity;

    final Context context;

    TorchButtonListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

        // First check if device has a camera or not
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // device has no camera
            // Show alert message
            Log.e("Error", "Your device has no camera!");
            Toast.makeText(activity.getApplicationContext(), "Your device doesn't have a camera!", Toast.LENGTH_SHORT).show();
        }
        // Check (toggleState) if the torch is on
        else if (activity.toggleState == 1) {

            // Turn OFF flash light
            activity.torchButton.setText("Off");
            activity.toggleState = 2;

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(activity.getApplicationContext(), "Not Available For This Device", Toast.LENGTH_LONG).show();
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager camManager = (CameraManager)activity.getSystemService(Context.CAMERA_SERVICE);
                String cameraId = null; // Usually back camera is at 0position.
                try {
                    // The first id in the list is used for the torch. A CameraAccessException, for
                    // example when the camera is in use, is only logged, and the button label
                    // still shows the new state.
                    cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Turn ON flash light
            activity.torchButton.setText("On");
            activity.toggleState = 1;

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Toast.makeText(activity.getApplicationContext(), "Not Available For This Device", Toast.LENGTH_LONG).show();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager camManager = (CameraManager)activity.getSystemService(Context.CAMERA_SERVICE);
                String cameraId = null; // Usually back camera is at 0position.
                try {
                    // When the camera is in use or has no flash, the torch stays off and so does
                    // the label.
                    cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                } catch (CameraAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                    activity.torchButton.setText("Off");
                    activity.toggleState = 2;
                }
            }
        }

    }

}
