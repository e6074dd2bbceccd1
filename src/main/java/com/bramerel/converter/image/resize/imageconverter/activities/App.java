/*
 * Starts the mobile ads SDK when the application is created, then loads an interstitial ad once
 * initialization reports completion. All work happens under the setting manager's lock. If another
 * caller is already initializing, the listener is queued. If initialization is done, the listener
 * is called right away. Otherwise this method runs the full setup itself: adapter registry,
 * service binding, status listener, post-init task and a flag check.
 */
package com.bramerel.converter.image.resize.imageconverter.activities;

import app.ads.AdsComponent;
import app.ads.AdsInitializer;

import com.google.android.gms.common.AdsLogger;
import com.google.android.gms.internal.ads.AdFlags;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdapterRegistry;
import com.google.android.gms.internal.ads.AdsRegistry;
import com.google.android.gms.internal.ads.DefaultInitializationStatus;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.InitCompleteNotifier;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.gms.internal.ads.PostInitTask;
import com.google.android.gms.internal.ads.SettingManagerService;
import com.google.android.gms.internal.ads.UiThread;

import android.app.Application;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.bramerel.converter.image.resize.imageconverter.R;

import java.util.Objects;

import kotlin.LazyKt;

/**
 * This is the main application class, which extends the Application class.
 * It is responsible for initializing the AdMob SDK and loading the interstitial ad.
 */
public final class App extends Application {
	
	@Override
	public void onCreate() {
		// The base Application setup runs first so this context is ready before it is handed to
		// the ads code below.
		super.onCreate();
		
		// Initialize the AdsInitializer and get the AdsComponent instance
		final AdsComponent adsComponent = (AdsComponent) LazyKt.lazy(new AdsInitializer(this)).getValue();
		
		// Set up a listener to load the interstitial ad once the AdMob SDK is initialized
		OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
			@Override
			public final void onInitializationComplete(InitializationStatus initializationStatus) {
				InterstitialAd app = new InterstitialAd(App.this);
				// The ad unit id comes from a string resource and the request is built with no
				// extra options.
				app.setAdUnitId(App.this.getString(R.string.admob_interstitial));
				AdRequest.Builder builder = new AdRequest.Builder();
				app.loadAd(new AdRequest(builder));
			}
		};
		
		// Initialize the Mobile Ads SDK
		MobileAdsSettingManager adsInitializer = MobileAdsSettingManager.getInstance();
		// The checks and state changes share one lock, so concurrent callers see a single
		// consistent isInitializing/isInitialized state.
		synchronized (adsInitializer.lock) {
			// Initialization is already under way, so this listener is queued with the manager's
			// listeners instead of starting a second run.
			if (adsInitializer.isInitializing) {
				MobileAdsSettingManager.getInstance().listeners.add(initializationListener);
				return;
			} else if (adsInitializer.isInitialized) {
				// Already initialized: the listener is invoked synchronously with the stored
				// status.
				initializationListener.onInitializationComplete(adsInitializer.getInitializationStatus());
				return;
			}
			// Set before any remote call, so later callers take the queueing branch above.
			adsInitializer.isInitializing = true;
			MobileAdsSettingManager.getInstance().listeners.add(initializationListener);
			
			try {
				// The shared adapter registry is created lazily the first time it is needed.
				if (AdapterRegistry.instance == null) {
					AdapterRegistry.instance = new AdapterRegistry();
				}
				AdapterRegistry.instance.initialize(this, null);
				adsInitializer.loadService(this);
				// The status listener and adapter creator are attached to the service before
				// initialize() is called on it.
				adsInitializer.service.setInitializationListener(adsInitializer.new StatusListener(null));
				
				adsInitializer.service.setAdapterCreator(new AdapterCreator());
				adsInitializer.service.initialize();
				SettingManagerService settingService = adsInitializer.service;
				PostInitTask callbackWrapper = new PostInitTask(adsInitializer, this);
				// ObjectWrapper wraps the post-init task so it can be passed through the service
				// interface.
				settingService.postInitialization((String)null, new ObjectWrapper<>(callbackWrapper));
				// The request configuration has to be present
				Objects.requireNonNull(adsInitializer.requestConfiguration);
				Objects.requireNonNull(adsInitializer.requestConfiguration);
				
				AdFlags.initialize(this);
				Flag<Boolean> enabledFlag = AdFlags.initializationFlag;
				// When the flag is off and the version string does not end in "0", a default
				// status is stored and the listener is notified by a task posted to the UI-thread
				// handler rather than called inline.
				if (!AdsRegistry.instance.flagValues.get(enabledFlag).booleanValue() && !adsInitializer.getVersionString().endsWith("0")) {
					AdsLogger.logInfo("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
					adsInitializer.initializationStatus = new DefaultInitializationStatus(adsInitializer);
					UiThread.handler.post(new InitCompleteNotifier(adsInitializer, initializationListener));
				}
			} catch (RemoteException e) {
				// A RemoteException from any service call is logged and not rethrown, so onCreate
				// still returns normally.
				AdsLogger.logError("MobileAdsSettingManager initialization failed", e);
			}
		}
	}
}
