/*
 * Runs the app's main screen. It sets up a full-screen window at full brightness, configures the
 * WebView used by the flash page, and wires the emergency button to FlashPageListener and the
 * torch button to TorchButtonListener. On the first launch, tracked by a flag in the default
 * SharedPreferences, it also opens the disclaimer screen on top. The listeners reach back into
 * this activity through its package-private fields, so each field is assigned before its listener
 * is attached.
 */
package saber.com.torchflashligt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity
{
    /**
     * The torch's state, flipped by TorchButtonListener. 1 means on, and any other value,
     * including the initial 0, means off. FlashPageListener keeps its own state.
     */
    int toggleState;
    /**
     * Relabelled "On" or "Off" by TorchButtonListener; it is assigned near the end of onCreate,
     * just before its listener is attached.
     */
    Button torchButton;
    Button emergencyButton;
    /**
     * Shared with FlashPageListener, which loads the flashing page into it or clears it.
     */
    WebView flashWebView;
    private AdView adView;


    @Override
    public void onBackPressed() {
        // Back closes this screen by finishing it instead of running the default back handling.
        finish();
        onDestroy();
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        this.flashWebView = findViewById(R.id.webii);
        this.emergencyButton = findViewById(R.id.emerg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // JavaScript has to be on for the flash page's setInterval script to run.
        flashWebView.getSettings().setJavaScriptEnabled(true);
        flashWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        flashWebView.setBackgroundColor(Color.TRANSPARENT);

        flashWebView.getSettings().setSaveFormData(true);
        flashWebView.setScrollContainer(false);
        flashWebView.setVerticalScrollBarEnabled(false);
        flashWebView.setHorizontalScrollBarEnabled(false);

        flashWebView.getSettings().setJavaScriptEnabled(true);
        flashWebView.getSettings().setAllowContentAccess(false);
        flashWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        flashWebView.getSettings().setLoadsImagesAutomatically(true);
        flashWebView.getSettings().setBuiltInZoomControls(true);
        flashWebView.getSettings().setDisplayZoomControls(false);
        flashWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        flashWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // This later call decides the layer type: hardware from KitKat (API 19) on and software
        // below, replacing the software layer set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flashWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            flashWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as false, so a fresh install, or one whose data folders were wiped,
        // counts as not launched before.
        boolean launchedBefore = settings.getBoolean("firstTime", false);
        if (!launchedBefore) {
            Intent i = new Intent(this, disclaimer.class);
            i.putExtra("key", 1);
            startActivity(i);
            SharedPreferences.Editor editor = settings.edit();
            // commit writes synchronously, so the flag is stored before onCreate goes on. The
            // disclaimer's back handler deletes the app's data folders, shared preferences among
            // them, which clears this flag again.
            editor.putBoolean("firstTime", true);
            editor.commit();
        }

        // The listener is built with this activity so it can reach flashWebView.
        emergencyButton.setOnClickListener(new FlashPageListener(this));

        // Failures while loading the ad or initializing the ads library are caught and logged, so
        // the rest of onCreate still runs.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Keeps the screen on while this window is visible. screenBrightness runs from 0 to 1 and
        // affects this window only. The attributes are read again before each change, so the later
        // value, full brightness, is the one that stays.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.screenBrightness = 0.00001F;
        getWindow().setAttributes(lp);
        lp=getWindow().getAttributes();
        lp.screenBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Applies keep-screen-on and full brightness a second time, with the same values as
            // above, inside a catch that only logs.
            WindowManager.LayoutParams lp2 = getWindow().getAttributes();
            lp2.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            lp2.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(lp2);


        } catch (Exception e) {
            e.printStackTrace();
        }
        this.torchButton = findViewById(R.id.torchaa);
        // The activity is passed twice: once as the MainActivity whose toggleState and torchButton
        // the listener changes, and once as the Context it uses to check for a camera.
        torchButton.setOnClickListener(new TorchButtonListener(this, this));
    }



    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

}
