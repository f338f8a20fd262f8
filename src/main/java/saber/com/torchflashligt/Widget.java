/*
 * Gives every placed widget a button that sends an explicit broadcast to FlashlightWidgetReceiver;
 * the layout and button id come from the constructor, so subclasses reuse onUpdate unchanged.
 */
package saber.com.torchflashligt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget. Its button sends the broadcast that FlashlightWidgetReceiver takes, which
 * toggles the LED and redraws this widget and the other two.
 */
public class Widget extends AppWidgetProvider {

    final int layout;
    final int button;

    /**
     * Public and argument-free because the system creates the provider itself.
     */
    public Widget() {
        this(R.layout.widget, R.id.mainbtn1);
    }

    Widget(int layout, int button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, FlashlightWidgetReceiver.class);
        // Request code 0 with the same explicit intent gives every widget, and every subclass, an
        // equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setOnClickPendingIntent(button, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

}
