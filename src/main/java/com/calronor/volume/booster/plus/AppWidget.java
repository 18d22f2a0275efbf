package com.calronor.volume.booster.plus;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AppWidget extends AppWidgetProvider {

	// Called whenever the widgets are updated; binds the button click
	// to a broadcast back to this provider
	public void onUpdate(Context c, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		Intent intent = new Intent(c, AppWidget.class);
		// Request code 0 with an equal intent yields the same PendingIntent each time, so repeated
		// updates reuse it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, intent, 0);
		
		RemoteViews view = new RemoteViews(c.getPackageName(), R.layout.widget_button_layout);
		view.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, view);
	}
	 
	public void onReceive(Context c, Intent intent) {		
	     // The click PendingIntent carries no action, while framework broadcasts such as widget
	     // updates do, so a null action is what marks a click.
	     if (intent.getAction() == null) { // Check for clicks
	         try {
				updateWidget(c);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // Widget got a click!
	     } else super.onReceive(c, intent); // Not our click, just pass the intent along
	}
	
	private void updateWidget(Context c) throws InterruptedException {
		Intent intent = new Intent(c, AppWidget.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, intent, 0);
		
		RemoteViews view = new RemoteViews(c.getPackageName(), R.layout.widget_button_layout);
		view.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		
		
		
		// Tap on widget to open the main activity directly.
		 intent = new Intent(c, MainActivity.class);
		 // NEW_TASK is required because a broadcast receiver's context is not an activity.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 c.startActivity(intent);
		
		
		ComponentName componentname = new ComponentName(c, getClass());

		// Updates every instance of this provider, not only the one that was tapped.
		AppWidgetManager.getInstance(c).updateAppWidget(componentname, view);
	}
}
