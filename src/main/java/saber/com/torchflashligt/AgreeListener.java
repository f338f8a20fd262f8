/*
 * Handles the disclaimer's agree button: it opens the main screen, then finishes the disclaimer
 * screen and ends the whole process with System.exit.
 */
package saber.com.torchflashligt;

import android.content.Intent;
import android.view.View;

class AgreeListener implements View.OnClickListener {

    final disclaimer screen;

    AgreeListener(disclaimer screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {


            Intent intent = new Intent(screen, MainActivity.class);
            screen.startActivity(intent);
            screen.onDestroy();
            screen.finish();
            System.exit(0);

    }

}
