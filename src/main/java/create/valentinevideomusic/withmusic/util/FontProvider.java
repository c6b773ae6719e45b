/*
 * Hands out the app's text typefaces, each under a fixed asset name, loading the font file from
 * assets/fonts on the first request and returning the same cached Typeface object on every later
 * call. Every public getter goes through one synchronized loader that shares a static map keyed by
 * name. That keeps a typeface's identity stable for the life of the process, which the tests rely
 * on when they compare a view's typeface with assertSame.
 */
package create.valentinevideomusic.withmusic.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The text fonts, each loaded from assets/fonts once and then kept for later calls.
 */
public class FontProvider {

    /**
     * Keyed by the asset name without folder or extension, e.g. "black_jar" for
     * fonts/black_jar.ttf. Shared by every getter and never cleared.
     */
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * Synchronized so that two callers asking for the same uncached name run one after the other:
     * the second finds the first one's Typeface in the map instead of creating and storing another
     * in the plain HashMap.
     */
    private static synchronized Typeface load(Context context, String name) {
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            // The context is used here only for its AssetManager, so any context of the app yields
            // the same file.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
            fonts.put(name, typeface);
        }
        return typeface;
    }

    /**
     * Like every getter that follows, this only supplies the asset name, so repeated calls return
     * the identical Typeface object.
     */
    public static Typeface getBlackJar(Context context) {
        return load(context, "black_jar");
    }

    public static Typeface getBlkChcry(Context context) {
        return load(context, "blk_chcry");
    }

    public static Typeface getConstanb(Context context) {
        return load(context, "constanb");
    }

    public static Typeface getHemiHead(Context context) {
        return load(context, "hemi_head");
    }

    public static Typeface getHotPizza(Context context) {
        return load(context, "hot_pizza");
    }

    public static Typeface getRingM(Context context) {
        return load(context, "ring_m");
    }

    public static Typeface getSfSportsNight(Context context) {
        return load(context, "sf_sports_night");
    }

    public static Typeface getShindler(Context context) {
        return load(context, "shindler");
    }

    public static Typeface getFontStyle1(Context context) {
        return load(context, "font_style1");
    }

    public static Typeface getFontStyle2(Context context) {
        return load(context, "font_style2");
    }

    public static Typeface getFontStyle3(Context context) {
        return load(context, "font_style3");
    }

    public static Typeface getFontStyle4(Context context) {
        return load(context, "font_style4");
    }

    public static Typeface getFontStyle5(Context context) {
        return load(context, "font_style5");
    }

    public static Typeface getFontStyle6(Context context) {
        return load(context, "font_style6");
    }

    public static Typeface getFontStyle7(Context context) {
        return load(context, "font_style7");
    }

    public static Typeface getFontStyle8(Context context) {
        return load(context, "font_style8");
    }

    public static Typeface getFontStyle9(Context context) {
        return load(context, "font_style9");
    }

    public static Typeface getFontStyle10(Context context) {
        return load(context, "font_style10");
    }

    public static Typeface getFontStyle11(Context context) {
        return load(context, "font_style11");
    }
}
