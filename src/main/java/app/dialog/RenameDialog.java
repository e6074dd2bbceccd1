/*
 * A dialog for renaming a file. It shows the current name in an editable field, with the caret
 * after the last character. On okay, RenameClickListener passes the edited text to the
 * RenameListener and then dismisses; cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerel.converter.image.resize.imageconverter.R;

public final class RenameDialog extends Dialog {


    public final RenameListener listener;

    /**
     * Only the field's starting text; the new name is read from the EditText when okay is pressed,
     * never from here.
     */
    public final String fileName;

    public RenameDialog(Context context, String fileName, RenameListener rename) {
        super(context);
        this.fileName = fileName;
        this.listener = rename;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_dialog);
        ((EditText) findViewById(R.id.fileNameRename)).setText(this.fileName);
        // Looked up again after setText, so the caret offset is computed from the name just
        // placed; for "photo" the length is 5.
        EditText editText = (EditText) findViewById(R.id.fileNameRename);
        // Place the cursor at the end of the current name
        editText.setSelection(editText.getText().toString().length());
        ((TextView) findViewById(R.id.cancel)).setOnClickListener(new RenameClickListener(0, this));
        ((TextView) findViewById(R.id.okay)).setOnClickListener(new RenameClickListener(1, this));
    }

    public interface RenameListener {
        void onRenamed(String newName);
    }
}
