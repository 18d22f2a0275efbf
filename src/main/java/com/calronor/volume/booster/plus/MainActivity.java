/*
 * Shows a seek bar, a toggle and a level label for each of six audio streams, and keeps them in
 * step with the device volume through AudioManager. onCreate starts loading an interstitial ad,
 * looks up the views, and sets each bar from the current stream volume, in that order. Only then
 * does it attach the bar and toggle listeners. Dragging a bar writes the volume directly; checking
 * a toggle jumps the stream to its maximum, and unchecking it drops the stream one step below. A
 * shared counter of max-volume events decides when the interstitial is shown, and a context menu
 * offers the privacy page, sharing and the store listing.
 */
package com.calronor.volume.booster.plus;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity {

	// Sound
	private AudioManager audioManager;

	// Vibrator
	private Vibrator vibrator;

	// SeekBars
	private SeekBar seekBarMusic;
	private SeekBar seekBarVoice;
	private SeekBar seekBarRing;
	private SeekBar seekBarNotification;
	private SeekBar seekBarAlarm;
	private SeekBar seekBarSystem;

	// Toggles
	private ToggleButton toggleMusic;
	private ToggleButton toggleVoice;
	private ToggleButton toggleRing;
	private ToggleButton toggleNotification;
	private ToggleButton toggleAlarm;
	private ToggleButton toggleSystem;

	// Labels
	private TextView textViewMusicLevel;
	private TextView textViewVoiceLevel;
	private TextView textViewRingLevel;
	private TextView textViewNotificationLevel;
	private TextView textViewAlarmLevel;
	private TextView textViewSystemLevel;
			
	/**
	 * Counts max-volume events across all streams. Bar drags to full add one and reset it after
	 * showing an ad; toggle presses only add to it.
	 */
	private int counter=0;


	// interstitial ads
	private InterstitialAd mInterstitialAd;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	    //First initiate ads sdk
		 MobileAds.initialize(this, new OnInitializationCompleteListener() {
			    @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			    }
			});
	    
	    //Create the interstitial
	    mInterstitialAd = new InterstitialAd(this);	    
	    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	      
	    //Request ads for interstitial
	    AdRequest adRequestInterstitial = new AdRequest.Builder().build();
	    // Loading is asynchronous, so a showAds call before it finishes only logs.
	    mInterstitialAd.loadAd(adRequestInterstitial);
		
	    //Set the ads listener
		mInterstitialAd.setAdListener(new AdListener(){
			
	      @Override
	      public void onAdClosed() {
	        // A loaded interstitial is shown once, so a fresh load after each close lets a later
	        // showAds find an ad ready.
	        mInterstitialAd.loadAd(new AdRequest.Builder().build());
	      }

	    });
			
		// Both services must be fetched before the initGUI calls read volumes and before any
		// listener can call vibrate().
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		//Assign SeekBar and Toggle Button references
		getGUIReferences();

		// Init the gui objects with the current settings
		initGUI(toggleMusic, AudioManager.STREAM_MUSIC, seekBarMusic, textViewMusicLevel);
		initGUI(toggleAlarm, AudioManager.STREAM_ALARM, seekBarAlarm, textViewAlarmLevel);
		initGUI(toggleVoice, AudioManager.STREAM_VOICE_CALL, seekBarVoice, textViewVoiceLevel);
		initGUI(toggleRing, AudioManager.STREAM_RING, seekBarRing, textViewRingLevel);
		initGUI(toggleNotification, AudioManager.STREAM_NOTIFICATION, seekBarNotification, textViewNotificationLevel);
		initGUI(toggleSystem, AudioManager.STREAM_SYSTEM, seekBarSystem, textViewSystemLevel);

		// Seek bar controller
		initBarListener(toggleMusic, AudioManager.STREAM_MUSIC, seekBarMusic, textViewMusicLevel);
		// The bars get their listeners only after initGUI, so initGUI's setProgress calls do not
		// write volumes back or bump the counter.
		initBarListener(toggleAlarm, AudioManager.STREAM_ALARM, seekBarAlarm, textViewAlarmLevel);
		initBarListener(toggleVoice, AudioManager.STREAM_VOICE_CALL, seekBarVoice, textViewVoiceLevel);
		initBarListener(toggleRing, AudioManager.STREAM_RING, seekBarRing, textViewRingLevel);
		initBarListener(toggleNotification, AudioManager.STREAM_NOTIFICATION, seekBarNotification, textViewNotificationLevel);
		initBarListener(toggleSystem, AudioManager.STREAM_SYSTEM, seekBarSystem, textViewSystemLevel);

		// Toggle button controller
		initToggleListener(toggleMusic, AudioManager.STREAM_MUSIC, seekBarMusic, textViewMusicLevel);
		initToggleListener(toggleAlarm, AudioManager.STREAM_ALARM, seekBarAlarm, textViewAlarmLevel);
		initToggleListener(toggleVoice, AudioManager.STREAM_VOICE_CALL, seekBarVoice, textViewVoiceLevel);
		initToggleListener(toggleRing, AudioManager.STREAM_RING, seekBarRing, textViewRingLevel);
		initToggleListener(toggleNotification, AudioManager.STREAM_NOTIFICATION, seekBarNotification, textViewNotificationLevel);
		initToggleListener(toggleSystem, AudioManager.STREAM_SYSTEM, seekBarSystem, textViewSystemLevel);
		
		// context menu for burger drop down
		registerForContextMenu(findViewById(R.id.burgerMenu));

	}

	/**
	 * Builds a plain-text share whose link is made from the package name. Any exception is printed
	 * and swallowed, so a failed share leaves the activity running.
	 */
	public void shareClick(View v) {
		try {
			final String appName = getResources().getString(R.string.app_name);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, check out this cool app: " + "https://market.android.com/details?id=" + getApplicationContext().getPackageName());
			startActivity(Intent.createChooser(sendIntent, "Share via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getGUIReferences() {
		seekBarMusic = findViewById(R.id.seekBarMusic);
		seekBarVoice = findViewById(R.id.seekBarVoice);
		seekBarRing = findViewById(R.id.seekBarRing);
		seekBarNotification = findViewById(R.id.seekBarNotification);
		seekBarAlarm = findViewById(R.id.seekBarAlarm);
		seekBarSystem = findViewById(R.id.seekBarSystem);

		toggleMusic = findViewById(R.id.toggleMusic);
		toggleVoice = findViewById(R.id.toggleVoice);
		toggleRing = findViewById(R.id.toggleRing);
		toggleNotification = findViewById(R.id.toggleNotification);
		toggleAlarm = findViewById(R.id.toggleAlarm);
		toggleSystem = findViewById(R.id.toggleSystem);

		textViewMusicLevel = findViewById(R.id.textViewMusicLevel);
		textViewVoiceLevel = findViewById(R.id.textViewVoiceLevel);
		textViewRingLevel = findViewById(R.id.textViewRingLevel);
		textViewNotificationLevel = findViewById(R.id.textViewNotificationLevel);
		textViewAlarmLevel = findViewById(R.id.textViewAlarmLevel);
		textViewSystemLevel = findViewById(R.id.textViewSystemLevel);
	}

	/**
	 * Sets the bar's range and position from the stream, e.g. max 15 and current 7 give progress 7
	 * and label "7/15". The toggle is only ever checked here, when the volume is at its maximum,
	 * never unchecked.
	 */
	private void initGUI(ToggleButton toggle, int stream, SeekBar seekBar, TextView text) {

		final int maxVolume = audioManager.getStreamMaxVolume(stream);		
		final int currentVolume = audioManager.getStreamVolume(stream);
		
		seekBar.setMax(maxVolume);
		seekBar.setProgress(currentVolume);
		text.setText(currentVolume + "/" + maxVolume);

		if (currentVolume == maxVolume) {
			toggle.setChecked(true);
		}
	}

	/**
	 * fromUser is not checked. The toggle listener's setProgress calls therefore also land here
	 * whenever they change the progress, which writes the volume and runs the max-volume counting
	 * a second time.
	 */
	private void initBarListener(final ToggleButton toggle,  final int stream, final SeekBar bar, final TextView text) {

		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {   
			
		      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		    	    final int maxVolume = audioManager.getStreamMaxVolume(stream);
		    	    
				// Every progress step writes the stream volume at once, with FLAG_PLAY_SOUND
				// giving an audible cue.
				audioManager.setStreamVolume(stream, progress, AudioManager.FLAG_PLAY_SOUND);

				// If the progress is maxed then vibrate with toggle feedback
				if (progress == maxVolume) {
					vibrate();
					toggle.setChecked(true);
					
					// counter is shared by all six bars and the toggles. Only this branch resets
					// it, once it reaches 5 or more, for example on the fifth drag of any bar to full.
					counter++;					
					// Toggle presses can take counter to 5 or past it, so the check is not for exactly 5.
					if (counter >= 5) {
					
						showAds();
						counter = 0;
					}
				} else { 
					// Any level below max unchecks the toggle, keeping it true to the bar.
					toggle.setChecked(false); 
				}
				
				text.setText(progress + "/" + maxVolume);
		      }

		      public void onStartTrackingTouch(SeekBar seekBar) {}   
		      public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
	}

	/**
	 * ToggleButton flips its checked state before the click listener runs, so isChecked() already
	 * holds the new state. With max 15, checking sets 15 and "15/15"; unchecking sets 14 and
	 * "14/15".
	 */
	private void initToggleListener(final ToggleButton toggle, final int stream, final SeekBar bar, final TextView text) {		

		// Toggle in/out
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				vibrate();
							
				final int maxVolume = audioManager.getStreamMaxVolume(stream);

				// If the toggle is hit, set to max level
				if (toggle.isChecked()) {
					audioManager.setStreamVolume(stream, maxVolume, AudioManager.FLAG_PLAY_SOUND);
					bar.setProgress(maxVolume);					
					text.setText(maxVolume + "/" + maxVolume);
					
					// Here showAds runs on every checked press regardless of counter, and counter
					// is not reset.
					counter++;										
					showAds();
					
					return;
				}

				// If the toggle is released, set it down one from max
				audioManager.setStreamVolume(stream, maxVolume - 1, AudioManager.FLAG_PLAY_SOUND);
				bar.setProgress(maxVolume - 1);
				text.setText((maxVolume - 1) + "/" + maxVolume);
			}
		});		
	
	}
	

    /**
     * Opens the context menu that onCreateContextMenu inflates from options_menu.
     */
    public void openMenu(View view) {
        view.showContextMenu();
    }
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
    }
    
    /* Handles item selections */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Each handled item returns true to consume the selection. Unlike shareClick, sharing here
        // takes its link from the http_market_link string resource.
        switch (item.getItemId()) {
	        case R.id.item_privacy: {
	        	Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);				
				startActivity(intent);	        	
				return true;
	        }
	        
        	case R.id.item_share: {
		        vibrate();

						try {
							 final String appName = getResources().getString(R.string.app_name);

							 Intent sendIntent = new Intent(Intent.ACTION_SEND);
							 sendIntent.setType("text/plain");
							 sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
							 sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, check out this cool app: " + getResources().getString(R.string.http_market_link));
						     startActivity(Intent.createChooser(sendIntent, "Share via"));
						} catch (Exception e) {
							e.printStackTrace();
						}

		         return true;
		    }
	    
	        case R.id.item_rate: {
	        	vibrate();	        	
		
				try {
					// The toast is shown before the store link is opened, so it appears even if
					// startActivity throws because no app handles the link; that exception is
					// printed and swallowed.
					Toast.makeText(MainActivity.this, "Thanks for rating us ;)", Toast.LENGTH_LONG).show();
					Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.market_link)));
					startActivity(goToMarket);
				} catch (Exception e) {
					e.printStackTrace();
				}

	        	return true;
	        }
	        
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }

	protected void vibrate() {
		// A 50 ms pulse, used as tap feedback by the bars, the toggles and the menu items.
		vibrator.vibrate(50);	
	}
	
	public void rateUsRibbonClick(View view) {
		try {
			 vibrate();
			 Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(getResources().getString(R.string.market_link)));
			 // resolveActivity is null when no installed app can open the link, and then the tap
			 // does nothing.
			 if (i.resolveActivity(getPackageManager()) != null) {				
				 startActivity(i);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back is passed to onBackPressed and consumed; every other key, volume keys included,
	        // gets the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {		        	
	        	onBackPressed();
	            return true;
	        }

	        return super.onKeyDown(keyCode, event);
	    }
	 
    public void showAds() {
    	 Log.d("APP","showAds");
    	 
    	 // isLoaded is false until a load finishes, and again after a show until the reload in
    	 // onAdClosed completes.
    	 if (mInterstitialAd.isLoaded()) {
        	 	mInterstitialAd.show();
         } else {
        	 	Log.d("TAG", "The interstitial wasn't loaded yet.");
         }
      }
   
}
