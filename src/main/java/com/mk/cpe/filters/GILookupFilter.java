/*
 * Recolors a bitmap through one of 25 bundled lookup-table images and then adjusts its contrast,
 * both on the GPU through the GPUImage library. Every constructor ends in the three-argument one,
 * which turns a percentage intensity into a contrast factor and stores a table index. Each
 * applyFilter call builds a fresh GPUImage and decodes the chosen table from resources. It puts
 * the lookup filter ahead of a contrast filter in one group and renders the input through that
 * group into the returned bitmap.
 */
package com.mk.cpe.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mk.cpe.R;
import com.mk.cpe.editor.CpeFilterBase;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class GILookupFilter extends CpeFilterBase{

    /**
     * Used both to create the GPUImage and to reach the resources the table is decoded from, so it
     * must stay valid while applyFilter can still be called.
     */
    private Context mContext;
    /**
     * Contrast factor handed to GPUImageContrastFilter, already divided by 100; the constructor
     * always replaces the 0.0 initializer.
     */
    private double mIntensity = 0.0;
    /**
     * Zero-based table index: index n selects the drawable numbered n+1, so 0 gives lookup_001 and
     * 24 gives lookup_025.
     */
    private int mLookupFile=0;

    /**
     * Uses intensity 100, which leaves contrast unchanged, and the first lookup table, index 0.
     */
    public GILookupFilter(Context context)
    {
        this(context,100,0);
    }

    /**
     * Keeps the first table, index 0, and takes the intensity as a percentage.
     */
    public GILookupFilter(Context context,double intensity)
    {
        this(context,intensity,0);
    }

    public GILookupFilter(Context context,double intensity,int lookupFile)
    {
        mContext = context;
        // Scales the percentage to GPUImage's contrast factor, where 1.0 means no change: 100
        // gives 1.0, 150 gives 1.5 and 50 gives 0.5.
        mIntensity = intensity/100;
        mLookupFile = lookupFile;
    }

    @Override
    public  Bitmap applyFilter(Bitmap origBmp)
    {
        // A new GPUImage on each call means no renderer state carries over from one application to
        // the next.
        GPUImage mGPUImage = new GPUImage(mContext);
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        // Pick the lookup table bitmap for the selected preset index
        switch(mLookupFile)
        {
            // Each case decodes its table again on every call; for example mLookupFile 4 decodes
            // lookup_005.
            case 0: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_001));break;
            case 1: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_002));break;
            case 2: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_003));break;
            case 3: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_004));break;
            case 4: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_005));break;
            case 5: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_006));break;
            case 6: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_007));break;
            case 7: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_008));break;
            case 8: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_009));break;
            case 9: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_010));break;
            case 10: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_011));break;
            case 11: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_012));break;
            case 12: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_013));break;
            case 13: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_014));break;
            case 14: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_015));break;
            case 15: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_016));break;
            case 16: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_017));break;
            case 17: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_018));break;
            case 18: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_019));break;
            case 19: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_020));break;
            case 20: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_021));break;
            case 21: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_022));break;
            case 22: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_023));break;
            case 23: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_024));break;
            case 24: lookupFilter.setBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.lookup_025));break;
            // An index outside 0 to 24 ends up here, and the lookup filter is still added to the
            // group without any table bitmap.
            default:
                break;
        }
        // The group runs its filters in list order, so the table remaps colors first and contrast
        // is then applied to the remapped image.
        filters.add(lookupFilter);
        filters.add(new GPUImageContrastFilter((float)mIntensity));

        GPUImageFilterGroup blendEffect = new GPUImageFilterGroup(filters);
        mGPUImage.setFilter(blendEffect);
        // Renders the input through the whole group and returns the result as a new bitmap.
        return mGPUImage.getBitmapWithFilterApplied(origBmp);
    }
}
