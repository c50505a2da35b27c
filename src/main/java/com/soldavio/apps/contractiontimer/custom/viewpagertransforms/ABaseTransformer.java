package com.soldavio.apps.contractiontimer.custom.viewpagertransforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: transformPage hands each page on to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {
    protected abstract void onTransform(View view, float position);

    /**
     * Whether the transformer keeps the pager's normal paging. The default is false.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
