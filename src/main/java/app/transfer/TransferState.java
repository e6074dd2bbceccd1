/*
 * Holds transfer bookkeeping: an integer-to-long offset map, a file descriptor and one running
 * offset, plus two nested helper types.
 */
package app.transfer;

import android.os.ParcelFileDescriptor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferState {
    public static class Marker {
    }

    public static class TreeNode {
        public List<TreeNode> children = new ArrayList<TreeNode>();
    }

    public final Map<Integer, Long> offsets = new ArrayMap<>();
    public ParcelFileDescriptor descriptor;

    public long offset;
}
