// Stand-in for Material Components' SnackbarManager: keeps the showing and the queued
// snackbar and times the showing one out on the main looper.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SnackbarManager {
    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private static SnackbarManager instance;

    public final Object lock = new Object();
    public Handler handler;
    /**
     * The library's manager fills these through its show method; this stub has none, so callers
     * set these public fields themselves and then call showNextSnackbarLocked.
     */
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    private SnackbarManager() {
        handler = newHandler();
    }

    // Robolectric gives every test a new main looper while this singleton lives on, so a
    // handler bound to an old looper is replaced and the records of that test are dropped.
    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        } else if (instance.handler.getLooper() != Looper.getMainLooper()) {
            synchronized (instance.lock) {
                instance.handler = instance.newHandler();
                instance.currentSnackbar = null;
                instance.nextSnackbar = null;
            }
        }
        return instance;
    }

    private Handler newHandler() {
        return new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what != MSG_TIMEOUT) {
                    return false;
                }
                handleTimeout((SnackbarRecord) message.obj);
                return true;
            }
        });
    }

    public boolean isCurrentSnackbarLocked(Callback callback) {
        return currentSnackbar != null && currentSnackbar.callback == callback;
    }

    public boolean isNextSnackbarLocked(Callback callback) {
        return nextSnackbar != null && nextSnackbar.callback == callback;
    }

    // Schedules the dismissal of record after its duration; indefinite ones are not timed.
    public void scheduleTimeoutLocked(SnackbarRecord record) {
        if (record.duration == Snackbar.LENGTH_INDEFINITE) {
            return;
        }
        int delay = record.duration;
        if (delay <= 0) {
            delay = record.duration == Snackbar.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
        }
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), delay);
    }

    // Asks the record's snackbar to dismiss itself; false when there is nothing to dismiss.
    public boolean cancelSnackbarLocked(SnackbarRecord record, int event) {
        Callback callback = record.callback;
        if (callback == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    public void showNextSnackbarLocked() {
        if (nextSnackbar == null) {
            return;
        }
        currentSnackbar = nextSnackbar;
        nextSnackbar = null;
        Callback callback = currentSnackbar.callback;
        if (callback != null) {
            callback.show();
        } else {
            currentSnackbar = null;
        }
    }

    void dismiss(Callback callback, int event) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                cancelSnackbarLocked(currentSnackbar, event);
            } else if (isNextSnackbarLocked(callback)) {
                cancelSnackbarLocked(nextSnackbar, event);
            }
        }
    }

    void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                scheduleTimeoutLocked(currentSnackbar);
            }
        }
    }

    void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrentSnackbarLocked(callback)) {
                currentSnackbar = null;
                showNextSnackbarLocked();
            } else if (isNextSnackbarLocked(callback)) {
                nextSnackbar = null;
            }
        }
    }

    private void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            if (currentSnackbar == record || nextSnackbar == record) {
                cancelSnackbarLocked(record, Snackbar.DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    public interface Callback {
        void show();

        void dismiss(int event);
    }

    public static class SnackbarRecord {
        public int duration;
        /**
         * Held as a strong reference, where the library's record keeps its callback through a
         * WeakReference, so here the callback null checks only catch a record built with null.
         */
        final Callback callback;

        public SnackbarRecord(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }
}
