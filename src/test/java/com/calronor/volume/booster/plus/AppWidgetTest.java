/*
 * Drives the widget receiver with two widgets on the shadow AppWidgetManager. An update broadcast
 * must bind the button layout to every id without starting anything. The explicit, action-less
 * broadcast that a widget tap sends must open MainActivity in a new task and rebind every widget.
 */
package com.calronor.volume.booster.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * The widgets start with a platform list-item layout, so finding R.id.widget_button as the
	 * root id proves that the receiver replaced it.
	 */
	private final int[] ids = widgets.createWidgets(AppWidget.class, android.R.layout.simple_list_item_1, 2);

	private void assertButtonLayout() {
		for (int id : ids) {
			assertEquals(R.id.widget_button, widgets.getViewFor(id).getId());
		}
	}

	@Test
	public void updateBindsButtonAndOpensNothing() {
		new AppWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		assertButtonLayout();
		assertNull(shadowOf(app).getNextStartedActivity());

		widgets.getViewFor(ids[0]).performClick();
		// The tap's broadcast is addressed to AppWidget and carries no action, the same shape the
		// second test feeds to onReceive.
		Intent tap = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidget.class.getName(), tap.getComponent().getClassName());
		assertNull(tap.getAction());
	}

	@Test
	public void tapOpensMainActivityAndUpdatesAll() {
		new AppWidget().onReceive(app, new Intent(app, AppWidget.class));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// This compares for equality, not a single bit, so any extra flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertButtonLayout();
	}
}
