package create.valentinevideomusic.SelectImage.Model;

/**
 * An image of the pager together with its index in the list the pager was opened with.
 */
public class IndexedImage {
    /**
     * The index is the photo's place in the list the pager was opened with.
     */
    public ImageSquare square;
    public int index;

    public IndexedImage(ImageSquare square, int index) {
        this.square = square;
        this.index = index;
    }
}
