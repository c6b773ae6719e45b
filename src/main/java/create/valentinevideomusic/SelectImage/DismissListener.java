package create.valentinevideomusic.SelectImage;

/**
 * Told when a full-screen page has been dragged far enough to close.
 */
public interface DismissListener {
    /**
     * DragDismissLayout calls this only on a finger lift past the threshold, never on a cancel.
     */
    void onDismiss();
}
