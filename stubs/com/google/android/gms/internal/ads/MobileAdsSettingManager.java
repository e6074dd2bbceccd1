/** Stand-in for the ad SDK's start-up manager (no network): one per process, holds the start-up state. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    /** Listeners waiting for start-up to finish. */
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public SettingManagerService service;
    public final Object requestConfiguration = new Object();
    public InitializationStatus initializationStatus;

    private MobileAdsSettingManager() {
    }

    public static MobileAdsSettingManager getInstance() {
        UiThread.refresh();
        return INSTANCE;
    }

    public InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public void loadService(Context context) throws RemoteException {
        if (service == null) {
            service = new SettingManagerService();
        }
    }

    public String getVersionString() {
        return "stand-in-1.0";
    }

    /** Told by the service when start-up has finished. */
    public final class StatusListener {
        public StatusListener(Object unused) {
        }

        /** Marks start-up done and tells each waiting listener once, on the main thread. */
        void onInitialized() {
            synchronized (lock) {
                isInitializing = false;
                isInitialized = true;
                initializationStatus = new DefaultInitializationStatus(MobileAdsSettingManager.this);
                for (OnInitializationCompleteListener listener : listeners) {
                    UiThread.refresh().post(new InitCompleteNotifier(MobileAdsSettingManager.this, listener));
                }
                listeners.clear();
            }
        }
    }
}
