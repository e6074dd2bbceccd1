/** Stand-in for the ad SDK's settings service (no network): initialize() finishes at once. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class SettingManagerService {
    private MobileAdsSettingManager.StatusListener statusListener;

    public void setInitializationListener(MobileAdsSettingManager.StatusListener listener) {
        statusListener = listener;
    }

    /** There are no adapters here, so the creator is not used. */
    public void setAdapterCreator(AdapterCreator creator) {
    }

    public void initialize() throws RemoteException {
        if (statusListener != null) {
            statusListener.onInitialized();
        }
    }

    /** There is no work to do after start-up. */
    public void postInitialization(String adUnitId, ObjectWrapper<PostInitTask> task) {
    }
}
