/*
 * Feeds the tutorial ViewPager one page per entry in images, giving four pages, each inflated from
 * the tutorial layout. The close button appears only on the last page and hides the tutorial
 * container the activity passed in. Each page view serves as its own key, so isViewFromObject
 * compares by identity.
 */
package com.bramerel.blender.template.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.blender.template.R;

public class MyPagerAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    /**
     * These fields are overwritten on every instantiateItem call, so they hold only the most
     * recently created page.
     */
    public View view;
    public ImageView iv;

    public ImageView closeTut;
    public Integer[] images = {R.drawable.tutorial1, R.drawable.tutorial2, R.drawable.tutorial3, R.drawable.tutorial4, };

    public Activity mActivity;

    public LinearLayout tutorialLayout;

    public MyPagerAdapter(Activity activity, LinearLayout layout) {
        mActivity = activity;
        tutorialLayout = layout;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.tutorial, null);
        iv = (ImageView) view.findViewById(R.id.tut_image);
        closeTut = (ImageView) view.findViewById(R.id.tut_close);

        ((ViewPager) container).addView(view);

        iv.setImageResource(images[position]);

        // With four images, pages 0 to 2 keep the close button INVISIBLE, so it still takes up
        // space, and page 3 shows it.
        if (position < (images.length - 1)) {
            closeTut.setVisibility(View.INVISIBLE);
        } else {
            closeTut.setVisibility(View.VISIBLE);
        }

        closeTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialLayout.setVisibility(View.GONE);
            }
        });
        // Returns the view itself as the page key, which is what isViewFromObject and destroyItem
        // expect.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
