// Stand-in for the PDF viewer's PDFView: the real view renders through native code, so this
// one only keeps the loaded file and shows its name in the middle.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.source.FileSource;

import java.io.File;

public class PDFView extends RelativeLayout {
    private File loadedFile;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The file shown by the last configurator's load(), or null before any load.
    public File getLoadedFile() {
        return loadedFile;
    }

    // Load configurator: the options are kept but have no effect here.
    public class Configurator {
        private final FileSource source;
        public boolean enableSwipe;
        public boolean enableDoubletap;
        public boolean swipeHorizontal;
        public boolean annotationRendering;
        public boolean antialiasing;
        public int defaultPage;
        public int spacing;
        public Object password;
        public Object scrollHandle;

        public Configurator(FileSource source) {
            this.source = source;
        }

        // Loads the source: replaces the view's content with the file's name.
        public void load() {
            loadedFile = source.file;
            removeAllViews();
            TextView name = new TextView(getContext());
            name.setText(loadedFile.getName());
            name.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(name, params);
        }
    }
}
