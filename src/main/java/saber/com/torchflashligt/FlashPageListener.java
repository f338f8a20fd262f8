/*
 * Toggles the main screen's WebView between a one-space URL and an inline HTML page. The page's
 * script swaps the body background between black and white every 50 ms, and a hidden 1x1 video
 * plays alarm.mp4 in a loop. Each click flips pageState first and then loads the matching content,
 * so clicks alternate between showing and clearing the page. The listener is created in
 * MainActivity.onCreate and reaches the WebView through that activity's flashWebView field.
 */
package saber.com.torchflashligt;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Turns a flashing black-and-white page in the main screen's WebView on and off. It keeps its own
 * state, apart from the torch button's toggleState.
 */
class FlashPageListener implements View.OnClickListener {

    /**
     * Gives both branches access to flashWebView, which MainActivity assigns before it attaches
     * this listener.
     */
    final MainActivity activity;

    /**
     * Only 1 means the page is showing. The initial 0 and the 2 set on turning off both mean it is
     * not, so the first click takes the else branch.
     */
    int pageState;

    FlashPageListener(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * Trace: pageState starts at 0, so click one sets 1 and loads the page, click two sets 2 and
     * clears it, and click three sets 1 again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

            if (pageState == 1) {

                pageState = 2;
                // Turns the page off by pointing the WebView at a one-space URL instead of the
                // inline markup.
                activity.flashWebView.loadUrl(" ");

            } else {
                pageState = 1;

                // change() runs every 50 ms, so a full black-then-white cycle takes 100 ms, which
                // is ten flashes per second. The video is 1 by 1 pixel and placed at -100px on
                // both axes, so it plays without being seen.
                String flashPageHtml =

                        "<html><html>\n" +
                        "<head>\n" +
                        "    <script type=\"text/javascript\">\n" +
                        "        var x;\n" +
                        "\n" +
                        "function changecolors() {\n" +
                        "    x = 1;\n" +
                        "    setInterval(change, 50);\n" +
                        "}\n" +
                        "\n" +
                        "function change() {\n" +
                        "    if (x === 1) {\n" +
                        "        color = \"black\";\n" +
                        "        x = 2;\n" +
                        "    } else {\n" +
                        "        color = \"white\";\n" +
                        "        x = 1;\n" +
                        "    }\n" +
                        "\n" +
                        "    document.body.style.background = color;\n" +
                        "}\n" +
                        "\n" +
                        "\n" +
                        "    </script>\n" +
                        "</head>\n" +
                        "<body bgcolor=\"black\" onload=\"javascript:changecolors()\">\n" +
                        "<!--<audio controls loop>-->\n" +
                        "<!--<audio controls autoplay loop>-->\n" +
                        "<!--<audio autoplay loop>-->\n" +
                        "\n" +
                        "    <!--<source src=\"alarm.acc\" type=\"audio/ogg\">-->\n" +
                        "    <!--<source src=\"alarm.mp3\" type=\"audio/mpeg\">-->\n" +
                        "<!--</audio>-->\n" +
                        "\n" +
                        "<video id=\"audioTest\" width=\"1\" height=\"1\" style=\"top: -100px; left: -100px; position: absolute;\"\n" +
                        "       preload autoplay loop>\n" +
                        "    <source src=\"alarm.mp4\" type=\"video/mp4\">\n" +
                        "    <!--<source src=\"alarm.ogv\" type=\"video/ogg\">-->\n" +
                        "</video>\n" +
                        "</body>\n" +
                        "</html>";

                // The markup is passed as a string with the charset stated as utf-8, and the base
                // URL is the app's assets, where the page's alarm.mp4 lies.
                activity.flashWebView.loadDataWithBaseURL("file:///android_asset/", flashPageHtml, "text/html", "utf-8", null);


            }
    }
}
