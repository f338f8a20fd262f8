/*
 * Shows the first-launch license text in a WebView with agree and cancel buttons. Agree goes
 * through AgreeListener to the main screen and then ends the process. Back wipes every entry in
 * the app's data directory except lib, sends the user to the home screen and ends the process. The
 * HTML is built inline and loaded with no base URL. Its WebView gets the same settings that
 * MainActivity gives its flash WebView.
 */
package saber.com.torchflashligt;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;

public class disclaimer extends AppCompatActivity {

    /**
     * Displays disclaimerHtml; it is looked up from R.id.webi in onCreate, after setContentView.
     */
    WebView webView;
    /**
     * Given a CancelListener built with this activity at the end of onCreate.
     */
    Button cancelButton;
    /**
     * Given an AgreeListener, which uses this activity to start MainActivity and then to finish
     * it.
     */
    Button agreeButton;

    /**
     * Deletes a file or a whole directory tree depth-first, because File.delete removes only empty
     * directories. It returns false as soon as any child fails, leaving the rest of that tree in
     * place. A plain file skips the loop, and its own delete result is returned. Example: for dir
     * holding a.txt and sub/b.txt, it deletes a.txt, b.txt, sub and dir, with siblings taken in
     * the order list() returns them.
     */
    public static boolean deleteRecursive(File dir) {
        boolean success = false;
        if (dir != null && dir.isDirectory()) {
            // list() returns bare names, so each one is joined to dir with new File(dir, name)
            // before the recursive call.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                success = deleteRecursive(new File(dir, children[i]));
                // One failed child stops the loop and fails the whole call, so the parent
                // directory is never attempted.
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for plain files and for directories whose children were all deleted; its result
        // is the method's result.
        return dir.delete();
    }

    /**
     * Empties the app's private data directory, found as the parent of the cache directory, and
     * keeps only the entry named lib. Each other top-level entry goes through deleteRecursive, so
     * whole folders such as shared_prefs, which holds MainActivity's firstTime flag, are removed
     * with their contents. The boolean results of deleteRecursive are not read here.
     */
    public void clearAppData() {

        File cache = getCacheDir();
        // getParent gives the path string of the cache directory's parent, which is the app's data
        // root, and a new File is made from it.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                // Every name except lib is deleted, whether it is a file or a folder.
                if (!s.equals("lib")) {
                    deleteRecursive(new File(appDir, s));
                    // The path in the message is fixed text rather than the real package, followed
                    // by the entry name.
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Back does not return to MainActivity. It wipes the app's data, opens the home screen,
     * finishes and exits the process. Because the preferences are gone, the next launch finds
     * firstTime missing and shows this screen again.
     */
    public void onBackPressed() {

        clearAppData();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity outside this app's task is started
        // this way, and it puts the home screen in its own task.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
        finish();
        // Ends the process after the home screen has been requested. Static state such as the
        // widget receiver's camera and torchOn is lost with it.
        System.exit(0);
    }

    /**
     * Both orientation branches are empty, so a configuration change delivered here only runs the
     * superclass handling.
     */
    @Override
        public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {


        }
    }

    /**
     * The order matters: the window feature first, then super.onCreate, then setContentView, then
     * the view lookups, which would return null before the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // AppCompat needs window features requested before it installs its layout, so this call
        // comes ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        this.webView = findViewById(R.id.webi);
        this.cancelButton = findViewById(R.id.can);
        this.agreeButton = findViewById(R.id.agree);
        // The full-screen flag hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView.getSettings().setJavaScriptEnabled(true);
        String disclaimerHtml =

                "<html><head><meta charset=utf-8>\n" +
                        "<style type=\"text/css\">\n" +
                        "textarea {\n" +
                        "font-size: 15pt;\n" +
                        "accept-charset=\"ISO-8859-1\n" +
                        "} \n" +
                        "</style>\n" +
                        "</head><body>\n" +
                        "<center><img src=\"file:///android_asset/screeny.gif\" height='30%' width='60%'>\n" +
                        "<p></p><p></p><table cellspacing=\"0\" class=\"sites-layout-name-one-column sites-layout-hbox\"><tbody><tr><td class=\"sites-layout-tile sites-tile-name-content-1\"><div dir=\"ltr\"><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">Application Acknowledgement</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">CAREFULLY READ THE FOLLOWING TERMS AND CONDITIONS BEFORE USING Torchaa.\nBY USING THIS FREEWARE VERSION YOU ACKNOWLEDGE THAT YOU HAVE READ THIS LIMITED WARRANTY,\n" +
                        "UNDERSTAND IT, AND AGREE TO BE BOUND BY ITS TERMS AND CONDITIONS. YOU ALSO AGREE THAT UNLESS\nYOU HAVE A DIFFERENT LICENSE AGREEMENT SIGNED BY " + "Brightlane Apps " +
                        ",YOUR USE OF Torchaa INDICATES YOUR ACCEPTANCE OF THIS LICENSE AGREEMENT AND WARRANTY. IF YOU DO NOT AGREE TO THE TERMS OF THIS AGREEMENT,\nDELETE AND UNINSTALL IT FROM ALL STORAGE MEDIA AND HARDWARE DEVICES.</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">License</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">This Freeware License Agreement (the \"</span><span style=\"font-size:17.3333px\">Freeware License Agreement of Torchaa</span><span style=\"font-size:13pt\">\") is a legal\nagreement between " +
                        "Brightlane Apps " +
                        "and the end-user, for the use of this\n" +
                        "software product (\"Torchaa\"), non-commercial use is allowed. By using this Software or storing this program or parts of it on a\n" +
                        "computer hard drive (or other media) including installation, you agree to be bound by the terms of this Agreement.\n" +
                        "Provided that you verify that you are handling the original freeware version you are hereby\nlicensed to make as many copies of the freeware version of Torchaa as long as you do\nnot charge money or request donations for such copies</span><span style=\"font-size:13pt\">. You may not alter this Software in\n" +
                        "any way. You&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">may not modify, rent or sell this Software, or create derivative works based\n" +
                        "upon Torchaa</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">.</span></font></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">Governing Law</span></font></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">This agreement shall be governed by the laws of South Africa. If any portion of\n" +
                        "this&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">Agreement is deemed unenforceable by a court of competent jurisdiction, it\n" +
                        "shall not affect&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">the forcibility of the other portions of this Agreement.&nbsp;</span></font></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">Limited Warranty and\n" +
                        "Disclaimer of&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">Warranty</span></font></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">Brightlane Apps " +
                        "EXPRESSLY&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">DISCLAIMS ANY WARRANTY FOR THE SOFTWARE. THIS SOFTWARE AND THE ACCOMPANYING\nFILES ARE" +
                        "</span></font>" +
                        "<br><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">\n" +
                        "PROVIDED \"AS IS\" AND WITHOUT WARRANTIES AS TO PERFORMANCE OF\n" +
                        "MERCHANTABILITY OR ANY OTHER" +
                        "&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">WARRANTIES WHETHER EXPRESSED OR IMPLIED, OR NONINFRINGEMENT. THIS SOFTWARE IS\nNOT FAULT" +
                        "&nbsp;</span></font><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">TOLERANT AND SHOULD NOT BE USED IN ANY ENVIRONMENT WHICH REQUIRES THIS.&nbsp;</span></font></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">NOT LIABLE FOR ANY DAMAGES.&nbsp;</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">In no event shall&nbsp;</span><span style=\"color:rgb(169,183,198);font-family:Courier New;font-size:17.3333px\">Brightlane Apps</span><font color=\"#a9b7c6\" face=\"Courier New\"><span style=\"font-size:13pt\">&nbsp;or its suppliers be liable for any consequential,\n" +
                        "incidental or indirect damages whatsoever (including, without limitation, damages for loss of\n" +
                        "digital content, hardware damage , default or third party software </span><span style=\"font-size:17.3333px\">damages</span><span style=\"font-size:13pt\">, or any other pecuniary\n" +
                        "loss) resulting of the use of or inability to use Torchaa EVEN IF&nbsp;</span></font><span style=\"color:rgb(169,183,198);font-family:Courier New;font-size:17.3333px\">Brightlane Apps</span><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">" + "&nbsp;HAS BEEN ADVISED OF THE POSSIBILITY OF\nSUCH DAMAGES. The entire risk resulting of use or performance of Torchaa remains with\n" +
                        "you the owner or leaser of the hardware device.</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">Copyright</span></p><p style=\"margin-bottom:0cm;margin-bottom:.0001pt;line-height:normal;background:#2b2b2b\"><span style=\"font-size:13.0pt;font-family:Courier New;color:#a9b7c6\">This application contains links to other sites or addresses on the web.\n" +
                        "External sites are not part of the application and do not belong to " +
                        "Brightlane Apps" +
                        ". " +
                        "Brightlane Apps" +
                        " does not approve or endorse other websites nor is it responsible for their content.<br>\n" +
                        "<br>\n" +
                        "Copyright (c) by " +
                        "Brightlane Apps" +
                        ".<br>\n" +
                        "All rights reserved.</span></p>\n" +
                        "<p>&nbsp;</p></div></td></tr></tbody></table>\n" +
                        "</div> \n" +
                        "</div> </body></html>";


        webView.loadDataWithBaseURL(null, disclaimerHtml, "text/html", "utf-8", null);

        // Same view setup as MainActivity's flashWebView: a software layer and transparent
        // background first, then scroll bars off, with the layer type replaced below by the API
        // check.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setSaveFormData(true);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // JavaScript was already enabled before the load; this second call leaves it on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // From KitKat (API 19) on, the view switches to a hardware layer and replaces the software
        // layer set above; older devices keep software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Each listener is given this activity so it can start the next screen or finish this one.
        this.agreeButton.setOnClickListener(new AgreeListener(this));
        this.cancelButton.setOnClickListener(new CancelListener(this));
    }

    /**
     * Declared public, so AgreeListener can call it directly before finish().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();


    }

}
