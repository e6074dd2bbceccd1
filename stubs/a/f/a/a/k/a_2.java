// Stand-in for the PDF viewer's file source (short name a.f.a.a.k.a_2): holds the file to show.
package a.f.a.a.k;

import java.io.File;

public class a_2 {
    public final File file;

    public a_2(File file) {
        this.file = file;
    }
}
