/*
 * Receives the dialog, the picked colour and all multi-selected colours when the positive button
 * is pressed.
 */
package create.valentinevideomusic.colorpicker.builder;

import android.content.DialogInterface;

public interface OnColorsChosenListener {
    void onColorsChosen(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
