/*
 * Receives each colour LinePicker newly selects, once per change of cell.
 */
package create.valentinevideomusic.withmusic.ColorPicker;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
