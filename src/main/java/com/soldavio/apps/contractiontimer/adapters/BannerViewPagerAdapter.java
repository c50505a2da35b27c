/*
 * Pages a ViewPager through a list of banner images whose entries are drawable resource ids stored
 * as decimal strings. Each page is inflated on demand, tagged with its position and added to the
 * pager, then removed again in destroyItem. Page clicks are passed on to the listener set through
 * setOnClickListener.
 */
package com.soldavio.apps.contractiontimer.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.soldavio.apps.contractiontimer.R;

import java.util.ArrayList;

public class BannerViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    //statistic event defines for each banner
    public final String STATISTIC_EVENT_BANNER_POS = "40";

    private Context context;

    private LayoutInflater inflater;

    private Handler handler;

    private ArrayList<String> dataSet;

    private android.view.View.OnClickListener clickListener;

    public BannerViewPagerAdapter(Context context) {
        handler = new Handler();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Without setDataSet the pager shows no pages.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public Object instantiateItem(View pager, int position) {
        View view = inflater.inflate(R.layout.include_banner_layout_viewpager_item_layout, null);
        ImageView bannerImage = (ImageView) ViewHolder.get(view, R.id.include_banner_layout_viewpager_item_layout_imageView);

        // The position tag on the page lets a click handler read which banner was tapped from the
        // clicked view.
        bannerImage.setTag(position);
        view.setOnClickListener(this);
        view.setTag(position);

        // A non-numeric entry makes Integer.parseInt throw NumberFormatException.
        bannerImage.setBackgroundResource(Integer.parseInt(dataSet.get(position)));

        ((ViewPager) pager).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the page view itself, so identity is the match.
        return v == obj;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }

        Object tag = v.getTag();
        if (tag != null) {
            int position = (Integer) tag;
        }
    }


    public void setDataSet(ArrayList<String> dataSet) {
        this.dataSet = dataSet;
    }

    public void setOnClickListener(android.view.View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
