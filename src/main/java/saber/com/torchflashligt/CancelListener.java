package saber.com.torchflashligt;

import android.view.View;

/**
 * Runs when the user declines: does what Back does on the disclaimer, which wipes the app's data,
 * brings the home screen forward and ends the process.
 */
class CancelListener implements View.OnClickListener {

    final disclaimer screen;

    CancelListener(disclaimer screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.onBackPressed();
    }

}
