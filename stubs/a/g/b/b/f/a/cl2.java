/** Stand-in for the ad SDK's native ad loader (no network): f1 answers on the main thread with an empty ad. */
package a.g.b.b.f.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class cl2 {
    /** A test sets it to make the next g4() fail, as the SDK's remote service may. */
    public static boolean failBuildForTest;
    private p5 adLoadedListener;
    private lj2 adListener;

    public void g5(p5 listener) {
        adLoadedListener = listener;
    }

    /** Options do not matter for an empty ad. */
    public void x3(x2 options) {
    }

    public void E0(lj2 listener) {
        adListener = listener;
    }

    public cl2 g4() throws RemoteException {
        if (failBuildForTest) {
            failBuildForTest = false;
            throw new RemoteException("test");
        }
        return this;
    }

    /** Posts the answer to the main thread: the ad (e5.nextAdForTest, else empty), then "loaded". */
    public void f1(sj2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            e5 ad = e5.nextAdForTest;
            e5.nextAdForTest = null;
            if (ad == null) {
                ad = new e5(null, null, null, null, null, null, null);
            }
            if (adLoadedListener != null) {
                adLoadedListener.listener.onUnifiedNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.listener.onAdLoaded();
            }
        });
    }
}
