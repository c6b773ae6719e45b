/*
 * Callback that receives the colour a picker has just selected, as an ARGB int.
 */
package create.valentinevideomusic.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
