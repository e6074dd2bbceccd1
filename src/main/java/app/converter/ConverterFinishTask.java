package app.converter;

import android.content.Intent;

import app.manager.AdManager;
import app.state.AppState;

import com.bramerel.converter.image.resize.imageconverter.activities.Converter;
import com.bramerel.converter.image.resize.imageconverter.activities.RecentlyConvertedImages;

/**
 * Runs after a conversion step and acts only when no tasks remain, so earlier runs do nothing.
 * Several may run after the count reached 0; the first marks it -1, so later ones do nothing too.
 */
public final class ConverterFinishTask implements Runnable {
    public final Converter converter;

    public ConverterFinishTask(Converter converter) {
        this.converter = converter;
    }

    @Override
    public final void run() {
        if (this.converter.pendingTasks == 0) {
            this.converter.pendingTasks = -1;
            AppState appState = AppState.instance;
            Intent intent = new Intent(this.converter, RecentlyConvertedImages.class);
            this.converter.startActivity(intent);
            AdManager.showInterstitial();
            // Closes the converter and the activities below it, leaving the newly started results
            // screen on top.
            this.converter.finishAffinity();
        }
    }
}
