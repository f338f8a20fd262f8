package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity, which is not served under this name.
 * b(int) requests the window feature that it names, as disclaimer asks before super.onCreate.
 */
public class t extends Activity {

    public boolean b(int featureId) {
        return requestWindowFeature(featureId);
    }
}
