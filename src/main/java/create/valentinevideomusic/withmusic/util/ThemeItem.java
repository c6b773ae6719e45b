package create.valentinevideomusic.withmusic.util;

/**
 * One photo effect: the thumbnail shown in the effect list and the drawable laid over the photo.
 */
public class ThemeItem {
    /**
     * Both are resource ids, fixed at construction.
     */
    private final int thumbnailId;
    private final int drawableId;

    public ThemeItem(int thumbnailId, int drawableId) {
        this.thumbnailId = thumbnailId;
        this.drawableId = drawableId;
    }

    public int getThumbnailId() {
        return thumbnailId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
