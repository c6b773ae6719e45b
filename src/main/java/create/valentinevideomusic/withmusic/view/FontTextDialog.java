/*
 * Shows a dialog where the user types up to two lines of text and picks a font and colour for it,
 * then hands the result to a TextVideoProviderListener. One constructor starts new text with a
 * fixed colour; the other reopens existing text with a given colour and font name and selects that
 * font in the spinner. Font names are the shared key: fontNames, both item listeners, selectFont
 * and FontAdapter compare the same strings, and fontName holds the last one chosen. Done sends
 * text, colour, font name and tag to addText; the swatch instead dismisses and calls
 * showColorPicker.
 */
package create.valentinevideomusic.withmusic.view;

import static create.valentinevideomusic.withmusic.util.FontProvider.*;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import create.valentinevideomusic.SelectImage.LayoutUI.VideoActivity.TextVideoProviderListener;
import create.valentinevideomusic.withmusic.ColorPicker.ColorChangeListener;
import create.valentinevideomusic.withmusic.ColorPicker.LinePicker;
import create.valentinevideomusic.withmusic.R;

/**
 * The dialog is its own click listener for Done, Cancel and the colour swatch, and onClick tells
 * them apart by comparing view references.
 */
public class FontTextDialog extends Dialog implements View.OnClickListener{

    EditText editText;
    TextVideoProviderListener listener;
    public Button doneButton,cancelButton;
    public Context context;
    Spinner font;
    TextView color;
    /**
     * Holds the last chosen font name. "NexaLight" matches no font branch, so a new dialog keeps
     * the layout's typeface until the user picks a font.
     */
    String fontName="NexaLight";
    String text;
    public LinePicker picker;
    String tag;
    /**
     * These are the spinner entries in display order. Index 0 is a prompt that the listeners never
     * store, and selectFont hard-codes the index of each other name, so inserting or reordering
     * entries means updating selectFont as well.
     */
    String[] fontNames = {"Select font","Black Jar","BLK CHCRY","Constanb","Sans serif","Monospace","Serif","Normal","hemi_head","hotpizza","RINGM","SFSportsNightNS","ShindlerFont","Font Style1","Font Style2","Font Style3","Font Style4","Font Style5","Font Style6","Font Style7","Font Style8","Font Style9","Font Style10","Font Style11"};
    String[] patternNames = { "NONE", "CHEETAH", "GREENCUP", "CONGRUENTOUTLINE",
            "NEWYEAR", "TREEBARK", "OLDMAP",
            "CONGRUENTPENTAGON", "FLOWER1","FLOWER2", "PATTERN1","PATTERN2", "PATTERN3","PATTERN4", "PATTERN5","PATTERN6"};
    /**
     * ARGB int handed to addText. A constructor sets it, and each picker change replaces it.
     */
    int currentColor;

    /**
     * Creates the dialog for new text. An empty string shows the placeholder "Enter Text". The
     * font starts at the default above and the swatch colour is fixed. initialText must not be
     * null, because initialText.equals is called on it.
     */
    public FontTextDialog(Context context, String initialText,TextVideoProviderListener listener) {

        super(context);
        this.context=context;
        this.listener=listener;
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);

        // Clears the window's default frame so that only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.new_text_dialog_act);
        doneButton=(Button)findViewById(R.id.done_text);
        doneButton.setOnClickListener(this);
        cancelButton=(Button)findViewById(R.id.cancle_text);
        cancelButton.setOnClickListener(this);
        font=(Spinner)findViewById(R.id.font);

        editText=(EditText)findViewById(R.id.edit_new_text_dialog);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // limit the text to two lines by dropping the last typed character
                if(editText.getLayout()!=null && editText.getLayout().getLineCount()>2){

                    // Deleting edits the Editable, which calls this watcher again. getLayout is
                    // null before the view's first layout, so text set in the constructor is not
                    // checked.
                    editText.getText().delete(editText.getText().length()-1, editText.getText().length());
                }
            }
        });

        picker=(LinePicker)findViewById(R.id.picker);
        picker.setOnColorChangedListener(new ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                // toHexString drops leading zeros. For example, 0xFF4488CC gives "#ff4488cc",
                // which parseColor reads as opaque ARGB. An alpha below 0x10 gives fewer than
                // eight digits, which parseColor reads as opaque RGB or rejects.
                String hexColor = "#" + Integer.toHexString(color);
                System.out.println("Color............" + hexColor);
                editText.setTextColor(Color.parseColor(hexColor));
                // The preview above uses the parsed string, but addText later receives this raw
                // int.
                currentColor = color;
            }
        });

        // The adapter draws each entry in its own typeface, so the list previews the fonts.
        FontAdapter adapter	= new FontAdapter(context, R.layout.dropdown_item_act, fontNames, "Sample Text");
        font.setAdapter(adapter);
        // Called for the spinner's initial selection once it is laid out, and again on each pick.
        font.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 leaves fontName as it was, so choosing the prompt re-applies the
                // current font instead of clearing it. For example, after "Serif", picking "Select
                // font" keeps SERIF.
                if(!fontNames[position].equalsIgnoreCase("Select font"))
                {
                    fontName=fontNames[position];
                }

                // The names are distinct even ignoring case, so at most one branch sets the
                // typeface. A name matching none, such as the default "NexaLight", leaves the
                // typeface unchanged.
                if(fontName.equalsIgnoreCase("Black Jar"))
                {
                    editText.setTypeface(getBlackJar(getContext()));
                }
                if(fontName.equalsIgnoreCase("BLK CHCRY"))
                {
                    editText.setTypeface(getBlkChcry(getContext()));
                }
                if(fontName.equalsIgnoreCase("Constanb"))
                {
                    editText.setTypeface(getConstanb(getContext()));
                }
                if(fontName.equalsIgnoreCase("Sans serif"))
                {
                    editText.setTypeface(Typeface.SANS_SERIF);
                }
                if(fontName.equalsIgnoreCase("Monospace"))
                {
                    editText.setTypeface(Typeface.MONOSPACE);
                }
                if(fontName.equalsIgnoreCase("Serif"))
                {
                    editText.setTypeface(Typeface.SERIF);
                }
                if(fontName.equalsIgnoreCase("Normal"))
                {
                    editText.setTypeface(Typeface.DEFAULT);
                }
                if(fontName.equalsIgnoreCase("hemi_head"))
                {
                    editText.setTypeface(getHemiHead(getContext()));
                }
                if(fontName.equalsIgnoreCase("hotpizza"))
                {
                    editText.setTypeface(getHotPizza(getContext()));
                }
                if(fontName.equalsIgnoreCase("RINGM"))
                {
                    editText.setTypeface(getRingM(getContext()));
                }
                if(fontName.equalsIgnoreCase("SFSportsNightNS"))
                {
                    editText.setTypeface(getSfSportsNight(getContext()));
                }
                if(fontName.equalsIgnoreCase("ShindlerFont"))
                {
                    editText.setTypeface(getShindler(getContext()));
                }

                if(fontName.equalsIgnoreCase("Font Style1"))
                {
                    editText.setTypeface(getFontStyle1(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style2"))
                {
                    editText.setTypeface(getFontStyle2(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style3"))
                {
                    editText.setTypeface(getFontStyle3(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style4"))
                {
                    editText.setTypeface(getFontStyle4(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style5"))
                {
                    editText.setTypeface(getFontStyle5(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style6"))
                {
                    editText.setTypeface(getFontStyle6(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style7"))
                {
                    editText.setTypeface(getFontStyle7(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style8"))
                {
                    editText.setTypeface(getFontStyle8(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style9"))
                {
                    editText.setTypeface(getFontStyle9(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style10"))
                {
                    editText.setTypeface(getFontStyle10(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style11"))
                {
                    editText.setTypeface(getFontStyle11(getContext()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        color=(TextView)findViewById(R.id.color);
        color.setOnClickListener(this);
        // Starting colour for the swatch and for the value later passed to addText. A colour
        // touched on the strip replaces it.
        currentColor= 0xFF4488CC;

        // Only ShapeDrawable and GradientDrawable backgrounds are recoloured; any other background
        // keeps its resource colour.
        Drawable background = color.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(currentColor);
        }
        else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(currentColor);

        }

        // This uses equals, not a null-safe check, so a null initialText throws here.
        if (initialText.equals("")) {
            // The placeholder is real text, not a hint, so pressing Done without editing sends
            // "Enter Text".
            editText.setText("Enter Text");
        } else {
            editText.setText(initialText);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public FontTextDialog(Context context, TextVideoProviderListener listener, int textColor,String text,String initialFontName) {
        super(context);
        this.listener=listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.new_text_dialog_act);
        this.currentColor=textColor;
        this.text=text;
        this.fontName=initialFontName;

        editText = (EditText) this.findViewById(R.id.edit_new_text_dialog);


        picker=(LinePicker)findViewById(R.id.picker);

        // Same colour handling as in the first constructor: the preview goes through the hex
        // string, and currentColor keeps the raw int.
        picker.setOnColorChangedListener(new ColorChangeListener() {

            @Override
            public void onColorChanged(int color) {
                String hexColor = "#" + Integer.toHexString(color);
                System.out.println("Color............" + hexColor);
                editText.setTextColor(Color.parseColor(hexColor));
                currentColor = color;
            }
        });

        doneButton =(Button) findViewById(R.id.done_text);
        doneButton.setOnClickListener(this);
        cancelButton =(Button) findViewById(R.id.cancle_text);
        cancelButton.setOnClickListener(this);
        font=(Spinner)findViewById(R.id.font);

        FontAdapter adapter	= new FontAdapter(context, R.layout.dropdown_item_act, fontNames, "Sample Text");
        font.setAdapter(adapter);

        // Uses the same name-to-typeface mapping as the first constructor's listener and as
        // selectFont; a name added to fontNames needs a branch in each.
        font.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // selectFont has already set the position by the time this first fires, so the
                // first callback usually reports that font. An unknown initialFontName leaves
                // position 0, which keeps fontName as given.
                if(!fontNames[position].equalsIgnoreCase("Select font"))
                {
                    fontName=fontNames[position];
                }

                if(fontName.equalsIgnoreCase("Black Jar"))
                {
                    editText.setTypeface(getBlackJar(getContext()));
                }
                if(fontName.equalsIgnoreCase("BLK CHCRY"))
                {
                    editText.setTypeface(getBlkChcry(getContext()));
                }
                if(fontName.equalsIgnoreCase("Constanb"))
                {
                    editText.setTypeface(getConstanb(getContext()));
                }
                if(fontName.equalsIgnoreCase("Sans serif"))
                {
                    editText.setTypeface(Typeface.SANS_SERIF);
                }
                if(fontName.equalsIgnoreCase("Monospace"))
                {
                    editText.setTypeface(Typeface.MONOSPACE);
                }
                if(fontName.equalsIgnoreCase("Serif"))
                {
                    editText.setTypeface(Typeface.SERIF);
                }
                if(fontName.equalsIgnoreCase("Normal"))
                {
                    editText.setTypeface(Typeface.DEFAULT);
                }
                if(fontName.equalsIgnoreCase("hemi_head"))
                {
                    editText.setTypeface(getHemiHead(getContext()));
                }
                if(fontName.equalsIgnoreCase("hotpizza"))
                {
                    editText.setTypeface(getHotPizza(getContext()));
                }
                if(fontName.equalsIgnoreCase("RINGM"))
                {
                    editText.setTypeface(getRingM(getContext()));
                }
                if(fontName.equalsIgnoreCase("SFSportsNightNS"))
                {
                    editText.setTypeface(getSfSportsNight(getContext()));
                }
                if(fontName.equalsIgnoreCase("ShindlerFont"))
                {
                    editText.setTypeface(getShindler(getContext()));
                }

                if(fontName.equalsIgnoreCase("Font Style1"))
                {
                    editText.setTypeface(getFontStyle1(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style2"))
                {
                    editText.setTypeface(getFontStyle2(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style3"))
                {
                    editText.setTypeface(getFontStyle3(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style4"))
                {
                    editText.setTypeface(getFontStyle4(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style5"))
                {
                    editText.setTypeface(getFontStyle5(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style6"))
                {
                    editText.setTypeface(getFontStyle6(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style7"))
                {
                    editText.setTypeface(getFontStyle7(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style8"))
                {
                    editText.setTypeface(getFontStyle8(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style9"))
                {
                    editText.setTypeface(getFontStyle9(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style10"))
                {
                    editText.setTypeface(getFontStyle10(getContext()));
                }
                if(fontName.equalsIgnoreCase("Font Style11"))
                {
                    editText.setTypeface(getFontStyle11(getContext()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        color=(TextView)findViewById(R.id.color);
        color.setOnClickListener(this);


        // Recolours the swatch to the passed colour, so it matches the text instead of the layout
        // default.
        Drawable background = color.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(currentColor);
        }
        else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(currentColor);
        }
        // Reassigns the same drawable after it has been recoloured; setBackground is the
        // JELLY_BEAN-level call the annotation covers.
        color.setBackground(background);
        editText.setText(text);
        // currentColor is applied as an int here, so the text shows the passed colour even before
        // the picker is touched.
        editText.setTextColor(currentColor);
        // Runs after the adapter and listener are attached, so the spinner has entries to select
        // and the typeface is set at once, without waiting for the callback.
        selectFont(fontName);

    }

    /**
     * Maps a font name, ignoring case, to its spinner position and typeface. The positions have to
     * agree with fontNames.
     */
    private void selectFont(String text){
        // Each name is tested separately, and at most one can match. For example, "font style3"
        // matches "Font Style3", selects index 15 and loads getFontStyle3. An unknown name changes
        // nothing and leaves the spinner at the prompt, and a null name throws.
        if(text.equalsIgnoreCase("Black Jar")) {
            font.setSelection(1);
            editText.setTypeface(getBlackJar(getContext()));
        }
        if(text.equalsIgnoreCase("BLK CHCRY")) {
            font.setSelection(2);
            editText.setTypeface(getBlkChcry(getContext()));
        }
        if(text.equalsIgnoreCase("Constanb")) {
            font.setSelection(3);
            editText.setTypeface(getConstanb(getContext()));
        }
        if(text.equalsIgnoreCase("Sans serif")) {
            font.setSelection(4);
            editText.setTypeface(Typeface.SANS_SERIF);
        }
        if(text.equalsIgnoreCase("Monospace")) {
            font.setSelection(5);
            editText.setTypeface(Typeface.MONOSPACE);
        }
        if(text.equalsIgnoreCase("Serif"))
        {
            font.setSelection(6);
            editText.setTypeface(Typeface.SERIF);
        }
        if(text.equalsIgnoreCase("Normal"))
        {
            font.setSelection(7);
            editText.setTypeface(Typeface.DEFAULT);
        }
        if(text.equalsIgnoreCase("hemi_head"))
        {
            font.setSelection(8);
            editText.setTypeface(getHemiHead(getContext()));
        }
        if(text.equalsIgnoreCase("hotpizza"))
        {
            font.setSelection(9);
            editText.setTypeface(getHotPizza(getContext()));
        }
        if(text.equalsIgnoreCase("RINGM"))
        {
            font.setSelection(10);
            editText.setTypeface(getRingM(getContext()));
        }
        if(text.equalsIgnoreCase("SFSportsNightNS"))
        {
            font.setSelection(11);
            editText.setTypeface(getSfSportsNight(getContext()));
        }
        if(text.equalsIgnoreCase("ShindlerFont"))
        {
            font.setSelection(12);
            editText.setTypeface(getShindler(getContext()));
        }

        if(text.equalsIgnoreCase("Font Style1"))
        {
            font.setSelection(13);
            editText.setTypeface(getFontStyle1(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style2"))
        {
            font.setSelection(14);
            editText.setTypeface(getFontStyle2(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style3"))
        {
            font.setSelection(15);
            editText.setTypeface(getFontStyle3(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style4"))
        {
            font.setSelection(16);
            editText.setTypeface(getFontStyle4(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style5"))
        {
            font.setSelection(17);
            editText.setTypeface(getFontStyle5(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style6"))
        {
            font.setSelection(18);
            editText.setTypeface(getFontStyle6(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style7"))
        {
            font.setSelection(19);
            editText.setTypeface(getFontStyle7(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style8"))
        {
            font.setSelection(20);
            editText.setTypeface(getFontStyle8(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style9"))
        {
            font.setSelection(21);
            editText.setTypeface(getFontStyle9(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style10"))
        {
            font.setSelection(22);
            editText.setTypeface(getFontStyle10(getContext()));
        }
        if(text.equalsIgnoreCase("Font Style11"))
        {
            font.setSelection(23);
            editText.setTypeface(getFontStyle11(getContext()));
        }

    }

    /**
     * Counts only non-whitespace: "   " fails and " a " passes. A failure keeps the dialog open
     * with an error on the field.
     */
    private boolean hasText() {
        return editText.getText().toString() != null
                && editText.getText().toString().trim().length() > 0;
    }


    @Override
    public void onClick(View v) {

        // Done with blank text neither dismisses nor calls the listener.
        if (v == doneButton) {
            if (hasText()) {
                String text = editText.getText().toString();
                // The text is read before dismiss, and addText is called after it, so the listener
                // runs with this dialog already closed.
                dismiss();
                // The text is passed untrimmed, with currentColor (the last colour chosen),
                // the last font name and tag as held in the field.
                listener.addText(text, currentColor,fontName,tag);
            } else {
                editText.setError("Please enter text.");
            }
        }

        if (v == cancelButton) {
            // Cancel closes the dialog without calling the listener, so nothing typed or chosen
            // here is kept.
            dismiss();
        }
        // The swatch closes this dialog and forwards only the text and the font name;
        // showColorPicker does not receive currentColor.
        if (v == color) {

            dismiss();
            String text = editText.getText().toString();
            listener.showColorPicker(text, fontName);

        }


    }
    /**
     * Lists fontNames with each row drawn in its own typeface, so users can see each font before
     * choosing it.
     */
    public class FontAdapter extends ArrayAdapter<String>
    {
        String sampleText="";
        String[] items=null;
        /**
         * Keeps objects as items, the same array reference given to ArrayAdapter, and indexes it
         * by row position.
         */
        public FontAdapter(Context context, int resource,String[] objects, String sampleText) {
            super(context, resource, objects);
            this.sampleText	= sampleText;
            this.items	= objects;
        }

        /**
         * The dropdown rows and the closed spinner share one builder, so the selected font also
         * shows in its own face.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return buildItemView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            return buildItemView(position, convertView, parent);
        }

        public View buildItemView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a new row every time and ignores convertView; getLayoutInflater is the
            // enclosing Dialog's. The row count follows items.length.
            View view	= getLayoutInflater().inflate(R.layout.dropdown_item_act, parent, false);
            TextView tv	= (TextView)view.findViewById(R.id.ab_drop_menu_item_title);
            tv.setText(items[position]);

            // getContext here is the adapter's own context. "Select font" matches no branch and
            // keeps the row layout's typeface.
            if(items[position].equalsIgnoreCase("Black Jar"))
            {
                tv.setTypeface(getBlackJar(getContext()));

            }
            if(items[position].equalsIgnoreCase("BLK CHCRY"))
            {
                tv.setTypeface(getBlkChcry(getContext()));

            }
            if(items[position].equalsIgnoreCase("Constanb"))
            {
                tv.setTypeface(getConstanb(getContext()));

            }
            if(items[position].equalsIgnoreCase("Sans serif"))
            {
                tv.setTypeface(Typeface.SANS_SERIF);

            }
            if(items[position].equalsIgnoreCase("Monospace"))
            {
                tv.setTypeface(Typeface.MONOSPACE);

            }
            if(items[position].equalsIgnoreCase("Serif"))
            {
                tv.setTypeface(Typeface.SERIF);

            }
            if(items[position].equalsIgnoreCase("Normal"))
            {
                tv.setTypeface(Typeface.DEFAULT);

            }
            if(items[position].equalsIgnoreCase("hemi_head"))
            {
                tv.setTypeface(getHemiHead(getContext()));

            }
            if(items[position].equalsIgnoreCase("hotpizza"))
            {
                tv.setTypeface(getHotPizza(getContext()));

            }
            if(items[position].equalsIgnoreCase("RINGM"))
            {
                tv.setTypeface(getRingM(getContext()));

            }
            if(items[position].equalsIgnoreCase("SFSportsNightNS"))
            {
                tv.setTypeface(getSfSportsNight(getContext()));

            }
            if(items[position].equalsIgnoreCase("ShindlerFont"))
            {
                tv.setTypeface(getShindler(getContext()));

            }

            if(items[position].equalsIgnoreCase("Font Style1"))
            {
                tv.setTypeface(getFontStyle1(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style2"))
            {
                tv.setTypeface(getFontStyle2(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style3"))
            {
                tv.setTypeface(getFontStyle3(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style4"))
            {
                tv.setTypeface(getFontStyle4(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style5"))
            {
                tv.setTypeface(getFontStyle5(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style6"))
            {
                tv.setTypeface(getFontStyle6(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style7"))
            {
                tv.setTypeface(getFontStyle7(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style8"))
            {
                tv.setTypeface(getFontStyle8(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style9"))
            {
                tv.setTypeface(getFontStyle9(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style10"))
            {
                tv.setTypeface(getFontStyle10(getContext()));

            }
            if(items[position].equalsIgnoreCase("Font Style11"))
            {
                tv.setTypeface(getFontStyle11(getContext()));

            }

            // Each row is returned as built, with its title text and at most one typeface applied.
            return view;
        }


    }

}
