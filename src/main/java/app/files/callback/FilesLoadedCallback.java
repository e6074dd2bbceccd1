package app.files.callback;

/**
 * Callback interface that is used to notify
 * when the Files are loaded
 */
public interface FilesLoadedCallback {
    /**
     * Notifies that file loading is finished
     */
    void onFilesLoaded();
}
