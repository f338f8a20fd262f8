/*
 * start builds MainActivity, then builds the activity named by the first intent it started,
 * passing that intent along, and then places the three widget providers. show and place print the
 * text gathered by texts, and show also rasterises the window into a PNG.
 */
package saber.com.torchflashligt;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: MainActivity, then the screen that it asks for, and one of each
 * widget placed on a home screen. Prints what each shows and saves a PNG of each screen under
 * target/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("MainActivity", main);
        Intent first = shadowOf(main).getNextStartedActivity();
        // Turning the class name into an Activity subclass lets Robolectric build that screen
        // without naming it here.
        Class<? extends Activity> screen = Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
        show(screen.getSimpleName(), Robolectric.buildActivity(screen, first).setup().get());

        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        place(manager, Widget.class, R.layout.widget);
        place(manager, Widget2.class, R.layout.widget2);
        place(manager, Widget3.class, R.layout.widget3);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println(name + ":" + texts(root));
        // The bitmap takes the laid-out size of the decor view; NATIVE graphics mode makes draw
        // paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void place(AppWidgetManager manager, Class<? extends AppWidgetProvider> provider, int layout) {
        // createWidget returns the new widget's id, which is then used to fetch the views it
        // shows.
        int id = shadowOf(manager).createWidget(provider, layout);
        System.out.println(provider.getSimpleName() + ":" + texts(shadowOf(manager).getViewFor(id)));
    }

    private static String texts(View view) {
        // Walks the view tree depth first, appending each TextView's text in brackets; a group
        // holding TextViews Off and On yields " [Off] [On]".
        String shown = view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }
}
