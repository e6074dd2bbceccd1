// Stand-in for the PDF viewer's file source: holds the file to show.
package com.github.barteksc.pdfviewer.source;

import java.io.File;

public class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
