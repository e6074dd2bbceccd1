// Stand-in for AppCompat's activity base under the short name f.b.c.h_2.
package f.b.c;

import androidx.appcompat.app.AppCompatActivity;

public class h_2 extends AppCompatActivity {
}
