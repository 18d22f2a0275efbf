/*
 * Exercises MainActivity's volume screen under Robolectric: the seek bar and toggle for each audio
 * stream, the burger menu with its privacy, share and rate items, the share and market buttons,
 * and the interstitial-ad rules. Stream volumes are seeded before the activity is created, so
 * onCreate sees them. Ads are counted from the log lines that InterstitialAd.show writes, and
 * vibration is read from the shadow Vibrator. Several ad tests depend on a single count of bar
 * hits at max, which is shared across streams and starts again after each ad.
 */
package com.calronor.volume.booster.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String MARKET = "market://details?id=com.calronor.volume.booster.plus";

	private MainActivity activity;
	private AudioManager audio;

	@Before
	public void start() {
		// The controller is built but not yet set up, so the volumes below are in place before
		// onCreate reads them.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		// Music starts at its maximum, which the first test expects to show as 15/15 with its
		// toggle on; ring starts at 3 of 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		activity = controller.setup().get();
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private String level(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Length in milliseconds of the last vibration the shadow Vibrator recorded.
	 */
	private long vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/**
	 * Each shown ad writes one line under this tag, so the number of log entries counts the ads
	 * shown since the test began.
	 */
	private int adsShown() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	private AlertDialog openMenu() {
		view(R.id.burgerMenu).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Item indices follow the menu order checked below: 0 is Privacy, 1 is Share, 2 is Rate.
	 */
	private void choose(int item) {
		shadowOf(openMenu()).clickOnItem(item);
	}

	private void assertSharedStoreLink() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Volume Booster Plus", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calronor.volume.booster.plus"));
	}

	/**
	 * Counts the children of the burger button's parent from the end: 1 is the last child (the
	 * button that opens the market) and 2 is the one before it (share).
	 */
	private View button(int fromEnd) {
		ViewGroup column = (ViewGroup) view(R.id.burgerMenu).getParent();
		return column.getChildAt(column.getChildCount() - fromEnd);
	}

	@Test
	public void startShowsEachStreamLevel() {
		assertEquals("15/15", level(R.id.textViewMusicLevel));
		assertTrue(((ToggleButton) view(R.id.toggleMusic)).isChecked());
		assertEquals("3/7", level(R.id.textViewRingLevel));
		assertEquals(3, ((SeekBar) view(R.id.seekBarRing)).getProgress());
		assertFalse(((ToggleButton) view(R.id.toggleRing)).isChecked());
		assertEquals(audio.getStreamVolume(AudioManager.STREAM_ALARM) + "/7", level(R.id.textViewAlarmLevel));
	}

	@Test
	public void barSetsVolumeAndTogglesAtMax() {
		SeekBar ring = view(R.id.seekBarRing);
		ring.setProgress(7);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("7/7", level(R.id.textViewRingLevel));
		assertEquals(50, vibrated());
		assertTrue(((ToggleButton) view(R.id.toggleRing)).isChecked());

		ring.setProgress(2);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("2/7", level(R.id.textViewRingLevel));
		assertFalse(((ToggleButton) view(R.id.toggleRing)).isChecked());
	}

	@Test
	public void togglePressSetsMaxAndShowsAdThenOneBelow() {
		ToggleButton toggle = view(R.id.toggleRing);
		toggle.performClick();
		assertEquals(1, adsShown());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(7, ((SeekBar) view(R.id.seekBarRing)).getProgress());
		assertEquals("7/7", level(R.id.textViewRingLevel));

		toggle.performClick();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(6, ((SeekBar) view(R.id.seekBarRing)).getProgress());
		assertEquals("6/7", level(R.id.textViewRingLevel));
	}

	@Test
	public void burgerOpensContextMenu() {
		AlertDialog menu = openMenu();
		assertTrue(menu.isShowing());
		assertEquals(3, menu.getListView().getAdapter().getCount());
		assertEquals("Privacy", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
		assertEquals("Rate", menu.getListView().getAdapter().getItem(2).toString());
	}

	@Test
	public void menuShareAndShareButtonSendStoreLink() {
		choose(1);
		assertSharedStoreLink();
		button(2).performClick();
		assertSharedStoreLink();
	}

	@Test
	public void menuRateThanksAndOpensMarket() {
		choose(2);
		assertEquals("Thanks for rating us ;)", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void ribbonOpensMarketOnlyWhereHandled() {
		// No activity handles the market URI yet, so the click starts nothing; once a resolver is
		// registered, the same click vibrates and opens the URI.
		button(1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, store);
		button(1).performClick();
		assertEquals(50, vibrated());
		assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void backFinishes() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void privacyItemOpensPrivacyPage() throws Exception {
		choose(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
		WebView web = privacy.findViewById(R.id.simpleWebView);
		// The page is a bundled asset, and opening it below throws IOException if the asset is
		// missing.
		assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
		privacy.getAssets().open("privacy.html").close();
	}

	@Test
	public void showAdsShowsLoadedAdAndLoadsNext() {
		activity.showAds();
		assertEquals(1, adsShown());
		// The first show cleared the loaded ad, so a second shown ad proves that another ad was
		// loaded in between.
		activity.showAds();
		assertEquals(2, adsShown());
	}

	@Test
	public void fifthBarMaxShowsAdAndCountRestarts() {
		SeekBar[] bars = {view(R.id.seekBarRing), view(R.id.seekBarAlarm)};
		// Odd hits go to ring and even hits to alarm, each bar going up to max and back. Ads equal
		// hit / 5: hit 5 gives 1, hits 6 to 9 stay at 1, and hit 10 gives 2, with one count
		// covering both streams.
		for (int hit = 1; hit <= 10; hit++) {
			SeekBar bar = bars[hit % 2];
			bar.setProgress(bar.getMax());
			bar.setProgress(0);
			assertEquals("after hit " + hit, hit / 5, adsShown());
		}
	}

	@Test
	public void barAdsGoOnAfterToggleTakesCountToFive() {
		SeekBar ring = view(R.id.seekBarRing);
		for (int hit = 1; hit <= 3; hit++) {
			ring.setProgress(7);
			ring.setProgress(0);
		}
		// After three bar hits, the toggle press shows an ad on its own, and the next bar max
		// shows a second ad.
		view(R.id.toggleRing).performClick();
		assertEquals(1, adsShown());
		ring.setProgress(0);
		ring.setProgress(7);
		assertEquals(2, adsShown());
	}
}
