/*
 * Feeds a ViewPager with three fixed drawable images: instantiateItem builds an ImageView for a
 * page, adds it to the pager and returns that view as the page's key, and destroyItem removes it
 * again when the pager drops the page.
 */
package com.welbebex.android.qbook.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welbebex.android.qbook.DFS0001.R;

public class ImageAdapter extends PagerAdapter {
    Context context;
    /**
     * Page order; getCount is this array's length, so adding an id here adds a page.
     */
    private int[] GalImages = new int[]{
            R.drawable.slice1,
            R.drawable.slice2,
            R.drawable.slice3,
    };

    public ImageAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return GalImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so an identity comparison is enough.
        return view == ((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setPadding(5, 5, 5, 5);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(GalImages[position]);
        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

}
