/*
 * Carries a photo path and a thumbnail's screen rectangle through an Intent or fragment arguments.
 * The parcel constructor reads the fields back in the same order that writeToParcel writes them.
 */
package create.valentinevideomusic.SelectImage.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image path with the on-screen bounds of its thumbnail, used to zoom between the thumbnail
 * and the full-screen page.
 */
public class ImageSquare implements Parcelable {
    public String path;
    public float x;
    public float y;
    public float width;
    public float height;

    public ImageSquare(String path) {
        this.path = path;
    }

    /**
     * Must read in the order writeToParcel writes: path, x, y, width, height. Reading in any other
     * order would swap the values.
     */
    protected ImageSquare(Parcel in) {
        path = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Example: x 100 with width 300 gives 250.
     */
    public float centerX() {
        return x + width / 2;
    }

    public float centerY() {
        return y + height / 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    /**
     * Android looks up this field by name to rebuild instances from a parcel.
     */
    public static final Creator<ImageSquare> CREATOR = new Creator<ImageSquare>() {
        @Override
        public ImageSquare createFromParcel(Parcel in) {
            return new ImageSquare(in);
        }

        @Override
        public ImageSquare[] newArray(int size) {
            return new ImageSquare[size];
        }
    };
}
