/*
 * Static helpers for the app's photo-editing screens. getFilterInfos reads the filter names from a
 * string-array resource and builds a catalog of FilterInfo entries once, caching it. Each entry's
 * id is a colorF ordinal, and buildFilter later turns that id and a numeric value back into a
 * concrete ICpeFilter. Other helpers load typefaces from assets and apply them to a view tree,
 * animate a pane's height, check screen size and API level, and start share, feedback and store
 * intents. Two dialog helpers store a timestamp in default SharedPreferences so that each prompt
 * appears at most once per day.
 */
package com.mk.cpe.utils;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.ShareActionProvider;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.mk.cpe.R;
import com.mk.cpe.activities.controls.FilterInfo;
import com.mk.cpe.activities.controls.LayersInfo;
import com.mk.cpe.blends.RsBlend;
import com.mk.cpe.editor.ICpeBlend;
import com.mk.cpe.editor.ICpeFilter;
import com.mk.cpe.filters.BlockCpeFilter;
import com.mk.cpe.filters.GIAtmosphereFilter;
import com.mk.cpe.filters.GIBurnFilter;
import com.mk.cpe.filters.GIColorFilter;
import com.mk.cpe.filters.GIEmbossFilter;
import com.mk.cpe.filters.GIEngraveFilter;
import com.mk.cpe.filters.GIFogFilter;
import com.mk.cpe.filters.GIFreezeFilter;
import com.mk.cpe.filters.GIGreaseFilter;
import com.mk.cpe.filters.GIHeatFilter;
import com.mk.cpe.filters.GIInverseFilter;
import com.mk.cpe.filters.GILavaFilter;
import com.mk.cpe.filters.GILookupFilter;
import com.mk.cpe.filters.GIMetalFilter;
import com.mk.cpe.filters.GINormalFilter;
import com.mk.cpe.filters.GIOceanFilter;
import com.mk.cpe.filters.GIPopsi10Filter;
import com.mk.cpe.filters.GIPopsi1Filter;
import com.mk.cpe.filters.GIPopsi2Filter;
import com.mk.cpe.filters.GIPopsi3Filter;
import com.mk.cpe.filters.GIPopsi4Filter;
import com.mk.cpe.filters.GIPopsi5Filter;
import com.mk.cpe.filters.GIPopsi6Filter;
import com.mk.cpe.filters.GIPopsi7Filter;
import com.mk.cpe.filters.GIPopsi8Filter;
import com.mk.cpe.filters.GIPopsi9Filter;
import com.mk.cpe.filters.GISepiaFilter;
import com.mk.cpe.filters.GISharpenFilter;
import com.mk.cpe.filters.GISwapRGBFilter;
import com.mk.cpe.filters.GIUnfocusFilter;
import com.mk.cpe.filters.GIVibrantFilter;
import com.mk.cpe.filters.GIVignetteFilter;
import com.mk.cpe.filters.GlGrayCpeFilter;
import com.mk.cpe.filters.RsBlockCpeFilter;
import com.mk.cpe.filters.RsBloomCpeFilter;
import com.mk.cpe.filters.RsBlurCpeFilter;
import com.mk.cpe.filters.RsEdgeDetectCpeFilter;
import com.mk.cpe.filters.RsGrayBlackedCpeFilter;
import com.mk.cpe.filters.RsGrayColoredCpeFilter;
import com.mk.cpe.filters.RsGrayLightCpeFilter;
import com.mk.cpe.filters.RsHdrCpeFilter;
import com.mk.cpe.filters.RsLightCpeFilter;
import com.mk.cpe.filters.RsLoMoCpeFilter;
import com.mk.cpe.filters.RsNeonCpeFilter;
import com.mk.cpe.filters.RsOilCpeFilter;
import com.mk.cpe.filters.RsSketchCpeFilter;
import com.mk.cpe.filters.RsSoftGlowCpeFilter;
import com.mk.cpe.filters.RsTvCpeFilter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Only static members; callers pass a Context wherever resources, assets, preferences or
 * activities are needed, and the filter catalog cache is shared process-wide through static
 * fields.
 */
public class UIUtils {
    /**
     * The ordinal of each constant is the filter id stored in FilterInfo and decoded by
     * buildFilter through values(), so reordering or inserting constants changes which filter an
     * existing id selects; appending at the end keeps existing ids stable.
     */
    public enum colorF {
        NORMAL, BLACKWHITE, SEPIA, INVERSE, HEAT, VINTAGE, COLOR,
        SWAP_1, SWAP_2, SWAP_3, SWAP_4, SWAP_5,
        SHARPEN, EMBOSS, ENGRAVE, GREASE, UNFOCUS, VIBRATE,
        ATMOSPHERE, BURN, FOG, FREEZE, LAVA, METAL, OCEAN,
        BLUR, NEON, TVMONITOR, SKETCH, EDGE, BLOOM, GRAY_LIGHT, GRAY_BLACKED,
        GRAY_COLORED, PIXELATE, OIL, BLOCK, HDR, LIGHT, LOMO, SOFT_GLOW,
        POPSI_REDYELLOW, POPSI_YELLOWGREEN, POPSI_PINKORANGE, POPSI_CYANBLUE,
        POPSI_PINKCYAN, POPSI_REDPINK, POPSI_YELLOWPINK, POPSI_ORANGECYAN,
        POPSI_ORANGEYELLOW, POPSI_PINKBLUE,
        LOOKUP_001, LOOKUP_002, LOOKUP_003, LOOKUP_004, LOOKUP_005, LOOKUP_006,
        LOOKUP_007, LOOKUP_008, LOOKUP_009, LOOKUP_010, LOOKUP_011, LOOKUP_012,
        LOOKUP_013, LOOKUP_014, LOOKUP_015, LOOKUP_016, LOOKUP_017, LOOKUP_018,
        LOOKUP_019, LOOKUP_020, LOOKUP_021, LOOKUP_022, LOOKUP_023, LOOKUP_024,
        LOOKUP_025
    }

    /**
     * Consecutive integer codes for blend modes, numbered 0 through 11 in declaration order.
     */
    public static final int BLEND_MODE_NORMAL = 0;
    public static final int BLEND_MODE_MULTIPLY = 1;
    public static final int BLEND_MODE_SCREEN = 2;
    public static final int BLEND_MODE_OVERLAY = 3;
    public static final int BLEND_MODE_DARKEN = 4;
    public static final int BLEND_MODE_LIGHTEN = 5;
    public static final int BLEND_MODE_COLOR_DODGE = 6;
    public static final int BLEND_MODE_COLOR_BURN = 7;
    public static final int BLEND_MODE_SOFT_LIGHT = 8;
    public static final int BLEND_MODE_HARD_LIGHT = 9;
    public static final int BLEND_MODE_DIFFERENCE = 10;
    public static final int BLEND_MODE_EXCLUSION = 11;

    /**
     * Font selector codes consumed by getTypeface's switch; any int outside these cases leaves the
     * path unset, so getTypeface returns null and setRobotoFont does nothing.
     */
    public static final int ROBOTO_REGULAR = 0;
    public static final int ROBOTO_THIN = 1;
    public static final int ROBOTO_LIGHT = 2;
    public static final int ROBOTO_MEDIUM = 3;
    public static final int ROBOTO_BLACK = 4;
    public static final int ROBOTO_CONDENSED = 5;
    public static final int ALPHAMUSIC = 6;
    public static final int DREDWERK = 7;
    public static final int GAGARIN = 8;
    public static final int HPUNK = 9;
    public static final int INDOCHIN = 10;
    public static final int ALMOSTCARTOON = 11;
    public static final int NORDIC = 12;
    public static final int PIRATESBAY = 13;
    public static final int SMARTANDSEXY = 14;
    public static final int SUMMERBLACKTOP = 15;
    public static final int TAFELSCHRIFT = 16;
    public static final int TRUSTTHISONLY = 17;

    /**
     * Preference keys holding the epoch-millisecond time each dialog was last shown; upgrade and
     * rating use separate keys, so their daily throttles run independently.
     */
    private static final String KEY_DATE_LAST_ASKED = "com.mk.cpe.KEY_LAST_ASKED";
    private static final String KEY_DATE_RATING_LAST_ASKED = "com.mk.cpe.KEY_LAST_RATING_ASKED";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product fits in an int before being
     * widened to long.
     */
    private static final long MIN_PERIOD_TO_ASK = 24 * 60 * 60 * 1000;

    /**
     * Mutable process-wide flag that any caller can read or reset; nothing in this class changes
     * it.
     */
    public static boolean FIRST_TIME = true;

    /**
     * Resolves the typeface first and only walks the view tree when a font was found, so an
     * unknown font code leaves every TextView unchanged.
     */
    public static void setRobotoFont(Context context, View view, int font, boolean bold, boolean italic) {
        Typeface robotoTypeFace = getTypeface(context,font,bold,italic);
        if (robotoTypeFace != null) {
            setFont(view, robotoTypeFace);
        }
    }

    /**
     * Maps a font code plus style flags to an asset path, then loads the font from the app's
     * assets; a new Typeface is created on every call, with no caching here.
     */
    public static Typeface getTypeface(Context context, int font, boolean bold, boolean italic) {
        String fontPath = null;

        switch (font) {
            case ROBOTO_REGULAR:
                fontPath = "fonts/Roboto/Roboto-Regular.ttf";
                // Bold and italic together take precedence over either alone, e.g. bold=true,
                // italic=true picks BoldItalic instead of Bold.
                if (bold && italic) {
                    fontPath = "fonts/Roboto/Roboto-BoldItalic.ttf";
                } else if (bold) {
                    fontPath = "fonts/Roboto/Roboto-Bold.ttf";
                } else if (italic) {
                    fontPath = "fonts/Roboto/Roboto-Italic.ttf";
                }
                break;
            // For the Thin, Light, Medium and Black weights only the italic flag is honoured; bold
            // is ignored because these weights have a single italic variant each.
            case ROBOTO_THIN:
                fontPath = "fonts/Roboto/Roboto-Thin.ttf";
                if (italic) {
                    fontPath = "fonts/Roboto/Roboto-ThinItalic.ttf";
                }
                break;
            case ROBOTO_LIGHT:
                fontPath = "fonts/Roboto/Roboto-Light.ttf";
                if (italic) {
                    fontPath = "fonts/Roboto/Roboto-LightItalic.ttf";
                }
                break;
            case ROBOTO_MEDIUM:
                fontPath = "fonts/Roboto/Roboto-Medium.ttf";
                if (italic) {
                    fontPath = "fonts/Roboto/Roboto-MediumItalic.ttf";
                }
                break;
            case ROBOTO_BLACK:
                fontPath = "fonts/Roboto/Roboto-Black.ttf";
                if (italic) {
                    fontPath = "fonts/Roboto/Roboto-BlackItalic.ttf";
                }
                break;
            case ROBOTO_CONDENSED:
                fontPath = "fonts/RobotoCondensed/RobotoCondensed-Regular.ttf";
                if (bold && italic) {
                    fontPath = "fonts/RobotoCondensed/RobotoCondensed-BoldItalic.ttf";
                } else if (bold) {
                    fontPath = "fonts/RobotoCondensed/RobotoCondensed-Bold.ttf";
                } else if (italic) {
                    fontPath = "fonts/RobotoCondensed/RobotoCondensed-Italic.ttf";
                }
                break;
            // The decorative fonts below have a single file each, so both bold and italic are
            // ignored for them.
            case ALPHAMUSIC:
                fontPath = "fonts/alpha_music_man.ttf";
                break;
            case DREDWERK:
                fontPath = "fonts/dredwerk.ttf";
                break;
            case GAGARIN:
                fontPath = "fonts/gagarin.ttf";
                break;
            case HPUNK:
                fontPath = "fonts/hpunk.ttf";
                break;
            case INDOCHIN:
                fontPath = "fonts/indochin.ttf";
                break;
            case ALMOSTCARTOON:
                fontPath = "fonts/almost_cartoon.ttf";
                break;
            case NORDIC:
                fontPath = "fonts/nordic.ttf";
                break;
            case PIRATESBAY:
                fontPath = "fonts/pirates_bay.ttf";
                break;
            case SMARTANDSEXY:
                fontPath = "fonts/smart_and_sey.ttf";
                break;
            case SUMMERBLACKTOP:
                fontPath = "fonts/summer_blacktop.ttf";
                break;
            case TAFELSCHRIFT:
                fontPath = "fonts/tafelschrift.ttf";
                break;
            case TRUSTTHISONLY:
                fontPath = "fonts/trust_this_only.ttf";
                break;

        }

        Typeface typeface = null;
        // fontPath stays null only when no case matched, which is the signal callers test for
        // instead of an exception.
        if (fontPath != null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        }

        return typeface;
    }

    /**
     * Depth-first walk: a ViewGroup recurses into every child, and a TextView (including
     * subclasses such as Button or EditText) receives the typeface; any other view is skipped.
     */
    private static void setFont(View view, Typeface robotoTypeFace) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setFont(((ViewGroup) view).getChildAt(i), robotoTypeFace);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(robotoTypeFace);
        }
    }

    /**
     * Sets a view's layout height to the target, animating from its current height on ICS and
     * later and jumping straight to it on older versions, where ObjectAnimator is unavailable.
     */
    public static void toogleShowPaneAnimated(View drawerContent, int height) {
        if (hasICS()) {
            toogleShowPaneAnimatedICS(drawerContent, height);
        } else {
            drawerContent.getLayoutParams().height = height;
            drawerContent.requestLayout();
        }
    }

    /**
     * Lazily filled cache for getFilterInfos; it stays null until the first call and is then
     * reused for the rest of the process.
     */
    public static FilterInfo[] mFilterInfos = null;
    /**
     * Builds the catalog once from R.array.filters and afterwards returns the cached array, so
     * later calls ignore the Context and any change in locale until the process restarts.
     */
    public static List<FilterInfo> getFilterInfos(Context context) {
        if (mFilterInfos == null) {
            String[] filterNames = context.getResources().getStringArray(R.array.filters);
            int num = 0;

            // The array is sized by the resource, not by the number of assignments below: the
            // resource must have at least 75 names, one per assignment, or an
            // ArrayIndexOutOfBoundsException occurs; any extra names leave trailing null slots.
            FilterInfo[] filterInfos = new FilterInfo[filterNames.length];

            // Each line uses the current num for both array slot and name, and num++ advances it
            // afterwards, so catalog position N pairs with the Nth resource name regardless of the
            // enum ordinal stored as the id.
            filterInfos[num] = new FilterInfo(colorF.NORMAL.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.BLACKWHITE.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SEPIA.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.INVERSE.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.HEAT.ordinal(), filterNames[num++], context);
            // Arguments are evaluated left to right, so filterNames[num] and filterNames[num++]
            // read the same element: at VINTAGE num is 5, both names come from filterNames[5], and
            // num becomes 6 for COLOR. The trailing three numbers are passed unchanged to
            // FilterInfo.
            filterInfos[num] = new FilterInfo(colorF.VINTAGE.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 100, 50);
            filterInfos[num] = new FilterInfo(colorF.COLOR.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 360, 180);
            filterInfos[num] = new FilterInfo(colorF.SWAP_1.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SWAP_2.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SWAP_3.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SWAP_4.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SWAP_5.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SHARPEN.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 100, 50);
            filterInfos[num] = new FilterInfo(colorF.EMBOSS.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.ENGRAVE.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.GREASE.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 100, 50);
            filterInfos[num] = new FilterInfo(colorF.UNFOCUS.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 100, 50);
            filterInfos[num] = new FilterInfo(colorF.VIBRATE.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 100, 50);
            filterInfos[num] = new FilterInfo(colorF.ATMOSPHERE.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.BURN.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.FOG.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.FREEZE.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LAVA.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.METAL.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.OCEAN.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.BLUR.ordinal(), filterNames[num++], context);
            // NEON's numbers are small integers because buildFilter truncates its value to an int
            // before constructing the filter.
            filterInfos[num] = new FilterInfo(colorF.NEON.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 3, 2);
            filterInfos[num] = new FilterInfo(colorF.SKETCH.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.EDGE.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.BLOOM.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.GRAY_LIGHT.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.GRAY_BLACKED.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.GRAY_COLORED.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.PIXELATE.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 25, 15);
            filterInfos[num] = new FilterInfo(colorF.OIL.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.BLOCK.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 200, 120);
            filterInfos[num] = new FilterInfo(colorF.HDR.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.LIGHT.ordinal(), filterNames[num], context, true, filterNames[num++], 1, 254, 150);
            filterInfos[num] = new FilterInfo(colorF.LOMO.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.SOFT_GLOW.ordinal(), filterNames[num++], context);
            filterInfos[num] = new FilterInfo(colorF.POPSI_REDYELLOW.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_YELLOWGREEN.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_PINKORANGE.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_CYANBLUE.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_PINKCYAN.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_REDPINK.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_YELLOWPINK.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_ORANGECYAN.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_ORANGEYELLOW.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.POPSI_PINKBLUE.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_001.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_002.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_003.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_004.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_005.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_006.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_007.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_008.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_009.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_010.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_011.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_012.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_013.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_014.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_015.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_016.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_017.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_018.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_019.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_020.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_021.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_022.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_023.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_024.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);
            filterInfos[num] = new FilterInfo(colorF.LOOKUP_025.ordinal(), filterNames[num], context, true, filterNames[num++], 50, 350, 100);

            // The cache is published only after the whole array is filled, so a failure partway
            // through leaves it null and the next call rebuilds from scratch.
            mFilterInfos = filterInfos;
        }

        // Arrays.asList gives a fixed-size list backed by the cached array: set() on it writes
        // into the cache seen by every later caller, while add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(mFilterInfos);
    }

    /**
     * Returns a new RsBlend created from the context on every call.
     */
    public static ICpeBlend buildBlend(Context context, LayersInfo layersInfo) {
        return new RsBlend(context);
    }

    /**
     * Decodes the FilterInfo id back into a colorF constant and constructs the matching filter,
     * passing value to the filters that take a strength; each call creates a new instance.
     */
    public static ICpeFilter buildFilter(Context context, FilterInfo filterInfo, float value) {

        ICpeFilter cpeFilter = null;

        // The id must be a valid colorF ordinal; a negative or too-large id throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        colorF filterID = colorF.values()[filterInfo.getId()];

        switch (filterID) {
            case NORMAL:
                cpeFilter = new GINormalFilter(context);
                break;
            case BLACKWHITE:
                cpeFilter = new GlGrayCpeFilter(context);
                break;
            case SEPIA:
                cpeFilter = new GISepiaFilter(context);
                break;
            case INVERSE:
                cpeFilter = new GIInverseFilter(context);
                break;
            case HEAT:
                cpeFilter = new GIHeatFilter(context);
                break;
            case VINTAGE:
                cpeFilter = new GIVignetteFilter(context, value);
                break;
            case COLOR:
                cpeFilter = new GIColorFilter(context, value);
                break;
            // The five swap variants share one class and differ only by the integer variant index
            // 0 to 4 passed to it.
            case SWAP_1:
                cpeFilter = new GISwapRGBFilter(context, 0);
                break;
            case SWAP_2:
                cpeFilter = new GISwapRGBFilter(context, 1);
                break;
            case SWAP_3:
                cpeFilter = new GISwapRGBFilter(context, 2);
                break;
            case SWAP_4:
                cpeFilter = new GISwapRGBFilter(context, 3);
                break;
            case SWAP_5:
                cpeFilter = new GISwapRGBFilter(context, 4);
                break;
            case SHARPEN:
                cpeFilter = new GISharpenFilter(context, value);
                break;
            case EMBOSS:
                cpeFilter = new GIEmbossFilter(context, value);
                break;
            case ENGRAVE:
                cpeFilter = new GIEngraveFilter(context, value);
                break;
            case GREASE:
                cpeFilter = new GIGreaseFilter(context, value);
                break;
            case UNFOCUS:
                cpeFilter = new GIUnfocusFilter(context, value);
                break;
            case VIBRATE:
                cpeFilter = new GIVibrantFilter(context, value);
                break;
            case ATMOSPHERE:
                cpeFilter = new GIAtmosphereFilter(context, value);
                break;
            case BURN:
                cpeFilter = new GIBurnFilter(context, value);
                break;
            case FOG:
                cpeFilter = new GIFogFilter(context, value);
                break;
            case FREEZE:
                cpeFilter = new GIFreezeFilter(context, value);
                break;
            case LAVA:
                cpeFilter = new GILavaFilter(context, value);
                break;
            case METAL:
                cpeFilter = new GIMetalFilter(context, value);
                break;
            case OCEAN:
                cpeFilter = new GIOceanFilter(context, value);
                break;
            case BLUR:
                cpeFilter = new RsBlurCpeFilter(context);
                break;
            case NEON:
                // The cast truncates toward zero, so a value of 2.9 becomes 2; the same applies to
                // PIXELATE, BLOCK and LOMO below.
                cpeFilter = new RsNeonCpeFilter(context, (int)value);
                break;
            case TVMONITOR:
                cpeFilter = new RsTvCpeFilter(context);
                break;
            case SKETCH:
                cpeFilter = new RsSketchCpeFilter(context);
                break;
            case EDGE:
                cpeFilter = new RsEdgeDetectCpeFilter(context);
                break;
            case BLOOM:
                cpeFilter = new RsBloomCpeFilter(context);
                break;
            case GRAY_LIGHT:
                cpeFilter = new RsGrayLightCpeFilter(context);
                break;
            case GRAY_BLACKED:
                cpeFilter = new RsGrayBlackedCpeFilter(context);
                break;
            case GRAY_COLORED:
                cpeFilter = new RsGrayColoredCpeFilter(context);
                break;
            case PIXELATE:
               // Unlike its neighbours this filter is built without a Context, from the block size
               // alone.
               cpeFilter = new BlockCpeFilter((int)value);
                break;
            case OIL:
                cpeFilter = new RsOilCpeFilter(context);
                break;
            case BLOCK:
                cpeFilter = new RsBlockCpeFilter(context, (int)value);
                break;
            case HDR:
                cpeFilter = new RsHdrCpeFilter(context);
                break;
            case LIGHT:
                cpeFilter = new RsLightCpeFilter(context, value);
                break;
            case LOMO:
                cpeFilter = new RsLoMoCpeFilter(context, (int)value);
                break;
            case SOFT_GLOW: 
                cpeFilter = new RsSoftGlowCpeFilter(context);
                break;
            case POPSI_REDYELLOW:
                cpeFilter = new GIPopsi1Filter(context, value);
                break;
            case POPSI_YELLOWGREEN:
                cpeFilter = new GIPopsi2Filter(context, value);
                break;
            case POPSI_PINKORANGE:
                cpeFilter = new GIPopsi3Filter(context, value);
                break;
            case POPSI_CYANBLUE:
                cpeFilter = new GIPopsi4Filter(context, value);
                break;
            case POPSI_PINKCYAN:
                cpeFilter = new GIPopsi5Filter(context, value);
                break;
            case POPSI_REDPINK:
                cpeFilter = new GIPopsi6Filter(context, value);
                break;
            case POPSI_YELLOWPINK:
                cpeFilter = new GIPopsi7Filter(context, value);
                break;
            case POPSI_ORANGECYAN:
                cpeFilter = new GIPopsi8Filter(context, value);
                break;
            case POPSI_ORANGEYELLOW:
                cpeFilter = new GIPopsi9Filter(context, value);
                break;
            case POPSI_PINKBLUE:
                cpeFilter = new GIPopsi10Filter(context, value);
                break;
            // Lookup filters share one class; the third argument is the zero-based index, one less
            // than the number in the constant name (LOOKUP_001 gives 0, LOOKUP_025 gives 24).
            case LOOKUP_001:
                cpeFilter = new GILookupFilter(context, value, 0);
                break;
            case LOOKUP_002:
                cpeFilter = new GILookupFilter(context, value, 1);
                break;
            case LOOKUP_003:
                cpeFilter = new GILookupFilter(context, value, 2);
                break;
            case LOOKUP_004:
                cpeFilter = new GILookupFilter(context, value, 3);
                break;
            case LOOKUP_005:
                cpeFilter = new GILookupFilter(context, value, 4);
                break;
            case LOOKUP_006:
                cpeFilter = new GILookupFilter(context, value, 5);
                break;
            case LOOKUP_007:
                cpeFilter = new GILookupFilter(context, value, 6);
                break;
            case LOOKUP_008:
                cpeFilter = new GILookupFilter(context, value, 7);
                break;
            case LOOKUP_009:
                cpeFilter = new GILookupFilter(context, value, 8);
                break;
            case LOOKUP_010:
                cpeFilter = new GILookupFilter(context, value, 9);
                break;
            case LOOKUP_011:
                cpeFilter = new GILookupFilter(context, value, 10);
                break;
            case LOOKUP_012:
                cpeFilter = new GILookupFilter(context, value, 11);
                break;
            case LOOKUP_013:
                cpeFilter = new GILookupFilter(context, value, 12);
                break;
            case LOOKUP_014:
                cpeFilter = new GILookupFilter(context, value, 13);
                break;
            case LOOKUP_015:
                cpeFilter = new GILookupFilter(context, value, 14);
                break;
            case LOOKUP_016:
                cpeFilter = new GILookupFilter(context, value, 15);
                break;
            case LOOKUP_017:
                cpeFilter = new GILookupFilter(context, value, 16);
                break;
            case LOOKUP_018:
                cpeFilter = new GILookupFilter(context, value, 17);
                break;
            case LOOKUP_019:
                cpeFilter = new GILookupFilter(context, value, 18);
                break;
            case LOOKUP_020:
                cpeFilter = new GILookupFilter(context, value, 19);
                break;
            case LOOKUP_021:
                cpeFilter = new GILookupFilter(context, value, 20);
                break;
            case LOOKUP_022:
                cpeFilter = new GILookupFilter(context, value, 21);
                break;
            case LOOKUP_023:
                cpeFilter = new GILookupFilter(context, value, 22);
                break;
            case LOOKUP_024:
                cpeFilter = new GILookupFilter(context, value, 23);
                break;
            case LOOKUP_025:
                cpeFilter = new GILookupFilter(context, value, 24);
                break;
        }

        // Null is returned when no case assigns a filter, so callers must check before use.
        return cpeFilter;
    }

    public static void updateShareIntent(Context context, ShareActionProvider shareActionProvider, Uri imageUri) {
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException.
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) context)
                .setType("image/*");
        if (imageUri != null) {
            try {
                // Treats the URI's path as a local file path; any exception here is printed and
                // swallowed so the share intent is still built.
                File f = new File(imageUri.getPath());
                if (f != null) {
                    // Grants read permission to everyone (ownerOnly=false), so the app receiving
                    // the share can open the file by its path.
                    f.setReadable(true, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            builder.setStream(imageUri);
        }
        // Without a provider the intent is built and then discarded.
        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(builder.getIntent());
        }
    }

    /**
     * Drives the layout height through a custom Property so ObjectAnimator can tween a
     * LayoutParams field, which has no setter of its own on View.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void toogleShowPaneAnimatedICS(View drawerContent, int height) {
        // set() writes the height and calls requestLayout on every frame so the new height takes
        // effect immediately; get() reads the LayoutParams value.
        final Property<View, Integer> VIEW_LAYOUT_HEIGHT = new Property<View, Integer>(Integer.class, "viewLayoutHeight") {
            @Override
            public void set(View object, Integer value) {
                object.getLayoutParams().height = value;
                object.requestLayout();
            }

            @Override
            public Integer get(View object) {
                return object.getLayoutParams().height;
            }
        };
        Interpolator smoothInterpolator = new AccelerateDecelerateInterpolator();
        // Starts from getHeight(), the measured on-screen height, not the LayoutParams value, so a
        // view laid out as wrap_content or match_parent still animates from its real size; e.g. 0
        // to 400 px eases in and out.
        ObjectAnimator expandCollapseAnimator = ObjectAnimator.ofInt(drawerContent, VIEW_LAYOUT_HEIGHT, drawerContent.getHeight(), height);
        expandCollapseAnimator.setInterpolator(smoothInterpolator);
        expandCollapseAnimator.start();
    }

    /**
     * Locks extra-large screens to landscape and every other size class, including LARGE and
     * undefined, to portrait.
     */
    static public void setDeviceOrientation(Activity activity) {
        if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * True on API level 8 and above.
     */
    static public boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    static public boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    static public boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    static public boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * True on API level 14 and above; toogleShowPaneAnimated relies on this to choose the animated
     * path.
     */
    static public boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    static public boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * The size bits are ordered SMALL=1, NORMAL=2, LARGE=3, XLARGE=4, so the >= comparison accepts
     * both LARGE and XLARGE.
     */
    static public boolean isTablet(Context context) {
        // Screens of size LARGE or bigger count as tablets
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Only the XLARGE size class counts, so a LARGE screen is a tablet but not a large tablet.
     */
    static public boolean isLargeTablet(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /**
     * Requires both API level 11 or higher and a LARGE or XLARGE screen.
     */
    static public boolean isHoneycombTablet(Context context) {
        return hasHoneycomb() && isTablet(context);
    }

    /**
     * Starts a plain-text send chooser whose body embeds the app's own package name in a store
     * listing address, so the link follows the installed package id.
     */
    public static void sharePlaystoreLink(Context context) {
        String myPackageName = context.getApplicationContext().getPackageName();

        String msg = "Hi,\n\nI found a great photo app:\n\nhttps://play.google.com/store/apps/details?id=" + myPackageName;
        msg += "\n\nCheers,\n\n";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "New cool photo app!");
        // The MIME type string is matched literally by whichever apps register for it; if no
        // installed app handles the intent, startActivity throws ActivityNotFoundException.
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(emailIntent);
    }

    /**
     * Opens an email composer prefilled with the feedback address and subject from resources, and
     * a body template filled with the device name and API level.
     */
    public static void sendFeedback(Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device;
        // Avoids repeating the manufacturer when the model already contains it: manufacturer Foo
        // with model Foo 5 gives Foo 5, while model X5 gives Foo X5.
        if (model.startsWith(manufacturer)) {
            device = model;
        } else {
            device = manufacturer + " " + model;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_to)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        emailIntent.setType("plain/text");
        // The feedback_template resource must take its placeholders in this order, device name
        // string first, then the integer API level, or String.format throws.
        emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.feedback_template), device, currentapiVersion));
        context.startActivity(emailIntent);
    }

    /**
     * Opens the app's own store page through the market: scheme, which needs an installed app that
     * handles that scheme or startActivity throws ActivityNotFoundException.
     */
    public static void rateApp(Context context) {
        String myPackageName = context.getApplicationContext().getPackageName();

        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + myPackageName)));
    }

    /**
     * Shows the upgrade prompt at most once per 24 hours, with the throttle time kept in default
     * SharedPreferences.
     */
    public static void showUpgradeDialogIfNeeded(Context context,
                                                 final DialogInterface.OnClickListener upgrader) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // A missing key reads as 0, so on a first run now >= 0 + one day is true and the dialog
        // shows immediately.
        Long dateLastAsked = sharedPrefs.getLong(KEY_DATE_LAST_ASKED, 0);
        long now = System.currentTimeMillis();

        // Example: last asked at T, called at T + 23 h, the condition is false and nothing
        // happens; at T + 24 h or later the dialog shows again.
        if (now >= (dateLastAsked + MIN_PERIOD_TO_ASK) ) {
            // ok, we can ask
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
            myAlertDialog.setTitle(R.string.dialog_title_upgrade);
            myAlertDialog.setMessage(R.string.dialog_summary_upgrade);
            myAlertDialog.setPositiveButton(R.string.dialog_yes_upgrade,
                    upgrader);
            myAlertDialog.setNegativeButton(R.string.no, null);
            myAlertDialog.show();

            // The timestamp is saved as soon as the dialog is shown, whatever the user chooses, so
            // declining still suppresses the prompt for a day; commit writes synchronously on the
            // calling thread.
            sharedPrefs.edit().putLong(KEY_DATE_LAST_ASKED, now).commit();
        }
    }

    /**
     * Shows an unconditional dialog with a single OK button whose click goes to the given
     * listener; there is no throttling.
     */
    public static void showAppOfTheDayDialog(Context context,
                                                 final DialogInterface.OnClickListener upgrader) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setTitle(R.string.dialog_title_appoftheday);
        myAlertDialog.setMessage(R.string.dialog_summary_appoftheday);
        myAlertDialog.setPositiveButton(R.string.alert_dialog_ok,
                upgrader);
        // Back and outside taps cannot dismiss it, so the OK button is the only way to close it.
        myAlertDialog.setCancelable(false);
        myAlertDialog.show();
    }

    /**
     * Like the app-of-the-day dialog it cannot be dismissed by back or outside taps, but it adds a
     * No button that closes it without a callback.
     */
    public static void showShareDialog(Context context,
                                             final DialogInterface.OnClickListener upgrader) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
        myAlertDialog.setTitle(R.string.dialog_title_share);
        myAlertDialog.setMessage(R.string.dialog_summary_share);
        myAlertDialog.setPositiveButton(R.string.dialog_yes_share,
                upgrader);
        myAlertDialog.setNegativeButton(R.string.no, null);
        myAlertDialog.setCancelable(false);
        myAlertDialog.show();
    }

    /**
     * Same once-a-day throttle as the upgrade dialog, timed under its own key so showing one
     * prompt does not delay the other.
     */
    public static void showRatingDialogIfNeeded(Context context,
                                                final DialogInterface.OnClickListener rate) {

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // A missing key again reads as 0, so the rating prompt appears on the first call.
        Long dateLastAsked = sharedPrefs.getLong(KEY_DATE_RATING_LAST_ASKED, 0);
        long now = System.currentTimeMillis();

        if (now >= (dateLastAsked + MIN_PERIOD_TO_ASK) ) {
            // ok, we can ask
            AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
            myAlertDialog.setTitle(R.string.dialog_title_rating);
            myAlertDialog.setMessage(R.string.dialog_summary_rating);
            myAlertDialog.setPositiveButton(R.string.dialog_yes_rating,
                    rate);
            myAlertDialog.setNegativeButton(R.string.no, null);
            myAlertDialog.show();

            // Saved right after showing, so the one-day wait starts whether or not the user goes
            // on to rate.
            sharedPrefs.edit().putLong(KEY_DATE_RATING_LAST_ASKED, now).commit();
        }
    }

    /**
     * Builds a per-device string from device name and secure Android ID, joined by hyphens, for
     * use as a purchase payload.
     */
    public static String getPurchasingDeveloperPaylod(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device;
        // Same duplicate-manufacturer check as sendFeedback but joined with a hyphen: manufacturer
        // Foo with model Bar5 gives Foo-Bar5.
        if (model.startsWith(manufacturer)) {
            device = model;
        } else {
            device = manufacturer + "-" + model;
        }
        device.replaceAll(" ", "-");
        // ANDROID_ID comes from the secure settings provider and identifies this device to the
        // app.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Result shape is device, a hyphen, then the Android ID, e.g. Foo-Bar5 followed by -<id>.
        return device + "-" + android_id;
    }
}
