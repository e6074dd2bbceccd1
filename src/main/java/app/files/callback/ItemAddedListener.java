package app.files.callback;

/**
 * Called once per real file added, and once with nothing added when the folder cannot be listed.
 */
public interface ItemAddedListener {
    /**
     * Notify that the list of loaded files has changed
     */
    void onItemAdded();
}
