/*
 * Draws one dot per ViewPager page in a centred horizontal row and moves the highlight as pages
 * change. setViewPager must run first: it stores the dot size and margin, builds the dots,
 * registers this view as the pager's page change listener and highlights the pager's current page.
 * onPageSelected then swaps drawables between the dot at currentPosition and the newly selected
 * one, and on API levels above 10 plays the shared enter and exit animators on them, while older
 * levels only swap drawables. addIndicator, removeIndicator and checkAllIndicator adjust the dots
 * afterward.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AnimatorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.listener.IOnPageSelectedListener;

@SuppressLint("NewApi")
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	/**
	 * One animator of each kind is shared by all dots and retargeted on every use; both stay null
	 * on API 10 and below.
	 */
	private Animator enterAnimator;
	private Animator exitAnimator;
	
	private ViewPager viewPager;
	private IOnPageSelectedListener pageSelectedListener;

	private int dotSize;
	private int dotMargin;
	
	/**
	 * -1 means unset; initDefaults replaces any negative value with 5dp.
	 */
	private int indicatorMargin = -1;
	private int indicatorWidth = -1;
	private int indicatorHeight = -1;

	private int enterAnimResId = R.anim.scale_with_alpha;
	/**
	 * 0 means no exit animation of its own: the enter animation is played reversed instead.
	 */
	private int exitAnimResId = 0;
	
	private int selectedDrawableRes = R.drawable.z_popup_btn_foc;
	private int unselectedDrawableRes = R.drawable.z_popup_btn_dim;

	private static final int defaultDipSize = 5;
	/**
	 * Index of the dot currently drawn as selected, read by onPageSelected to restore it.
	 */
	private int currentPosition = 0;

	public CircleIndicator(Context context) {
		super(context);
		init(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public int dip2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs == null)
			return;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleIndicator);

		// Width, height and margin come from dimension resources rather than from the attributes.
		indicatorWidth = getResources().getDimensionPixelSize(R.dimen.y40);
		indicatorHeight = getResources().getDimensionPixelSize(R.dimen.y40);
		indicatorMargin = getResources().getDimensionPixelSize(R.dimen.y20);

		enterAnimResId = typedArray.getResourceId(
				R.styleable.CircleIndicator_ci_animator, R.anim.scale_with_alpha);
		exitAnimResId = typedArray.getResourceId(
				R.styleable.CircleIndicator_ci_animator_reverse, 0);

		selectedDrawableRes = typedArray.getResourceId(
				R.styleable.CircleIndicator_ci_drawable, R.drawable.z_popup_btn_foc);
		unselectedDrawableRes = typedArray
				.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, R.drawable.z_popup_btn_dim);
	
		typedArray.recycle();
	}

	private void init(Context context, AttributeSet attrs) {
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		readAttributes(context, attrs);
		initDefaults(context);
	}

	@SuppressWarnings("deprecation")
	private void initDefaults(Context context) {
		if (indicatorWidth < 0) {
			indicatorWidth = dip2px(defaultDipSize);
		}
		if (indicatorHeight < 0) {
			indicatorHeight = dip2px(defaultDipSize);
		}
		if (indicatorMargin < 0) {
			indicatorMargin = dip2px(defaultDipSize);
		}

		// Animator classes exist only from API 11, so nothing is loaded below it.
		if(Build.VERSION.SDK_INT > 10){
			if (enterAnimResId == 0){
				enterAnimResId = R.anim.scale_with_alpha;
			}
			
			enterAnimator = AnimatorInflater.loadAnimator(
					context, enterAnimResId);
			
			if (exitAnimResId == 0) {
				exitAnimator = AnimatorInflater.loadAnimator(
						context, enterAnimResId);
				// Runs the enter animation backwards so a leaving dot undoes the effect.
				exitAnimator.setInterpolator(new ReverseInterpolator());
			} else
				exitAnimator = AnimatorInflater.loadAnimator(
						context, exitAnimResId);
		}

		if (selectedDrawableRes == 0){
			selectedDrawableRes = R.drawable.z_popup_btn_foc;
		}
		// With no unselected drawable, unselected dots look the same as the selected one.
		if (unselectedDrawableRes == 0){
			unselectedDrawableRes = selectedDrawableRes;
		}
		
	}

	private class ReverseInterpolator implements Interpolator {
		
		@Override
		public float getInterpolation(float input) {
			// Maps input t to |t - 1|: 0.25 becomes 0.75, so the animation runs from end to start.
			return Math.abs(input - 1f);
		}
	}

	@SuppressWarnings("deprecation")
	private void addDot(@DrawableRes int drawableRes) {
				
		View dot = new View(getContext());
		dot.setBackgroundResource(drawableRes);
		
				
		addView(dot, dotSize, dotSize);

		LayoutParams lp = (LayoutParams) dot.getLayoutParams();
		// The margin is split across both sides: dotMargin 10 gives 5 + 5, a 10 px gap between
		// neighbours.
		lp.leftMargin = dotMargin / 2;
		lp.rightMargin = dotMargin / 2;

		dot.setLayoutParams(lp);
	}

	@SuppressWarnings("deprecation")
	private void addDot(@DrawableRes int drawableRes, Animator animator) {
				
		// Ends a running animation first so it settles on its previous dot before being
		// retargeted; in createIndicators each new dot therefore ends the previous dot's
		// animation.
		if(animator.isRunning())
			animator.end();
		
		View dot = new View(getContext());
		dot.setBackgroundResource(drawableRes);
		addView(dot, dotSize, dotSize);
		LayoutParams lp = (LayoutParams) dot.getLayoutParams();
		lp.leftMargin = dotMargin / 2;
		lp.rightMargin = dotMargin / 2;
	
		dot.setLayoutParams(lp);
		
		animator.setTarget(dot);
		animator.start();
	}
	
	public void addIndicator() {
		
		if(Build.VERSION.SDK_INT > 10){
			// A new dot is unselected and plays the exit animation.
			addDot(unselectedDrawableRes,exitAnimator);
		}else{
			addDot(unselectedDrawableRes);
		}
	}

	public void checkAllIndicator() {
		// Does nothing until the pager's adapter has at least one page; viewPager must already be
		// set.
		if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
			
			if(Build.VERSION.SDK_INT > 10){
				if (exitAnimator.isRunning())
					exitAnimator.end();
				
				if (enterAnimator.isRunning())
					enterAnimator.end();
			}
			
			for(int i=0;i<getChildCount();i++){
				View view = getChildAt(i);
				
				if(view != null){
					view.setBackgroundResource(i == viewPager.getCurrentItem() ? selectedDrawableRes : unselectedDrawableRes);
					
					if(Build.VERSION.SDK_INT > 10){
						enterAnimator.setTarget(view);
						enterAnimator.start();
					}
				}
			}

			// Re-syncs currentPosition with the pager, which removeIndicator relies on after
			// indices shift.
			currentPosition = viewPager.getCurrentItem();
		}
	}

	public void configureIndicator(int indicatorWidth, int indicatorHeight,
			int indicatorMargin) {
		configureIndicator(indicatorWidth, indicatorHeight, indicatorMargin,
				R.anim.scale_with_alpha, 0, R.drawable.z_popup_btn_foc,
				R.drawable.z_popup_btn_dim);
	}

	public void configureIndicator(int indicatorWidth, int indicatorHeight,
			int indicatorMargin, @AnimatorRes int enterAnimResId,
			@AnimatorRes int exitAnimResId, @DrawableRes int selectedDrawableRes,
			@DrawableRes int unselectedDrawableRes) {
		this.indicatorWidth = indicatorWidth;
		this.indicatorHeight = indicatorHeight;
		this.indicatorMargin = indicatorMargin;

		this.enterAnimResId = enterAnimResId;
		this.exitAnimResId = exitAnimResId;

		this.selectedDrawableRes = selectedDrawableRes;
		this.unselectedDrawableRes = unselectedDrawableRes;

		// Re-applies fallbacks and reloads the animators; dots already drawn keep their old
		// drawables.
		initDefaults(getContext());
	}

	public void createIndicators() {

		// Clears old dots first so repeated calls do not stack duplicates.
		removeAllViews();
		if (viewPager.getAdapter() == null){
			return;
		}

		int count = viewPager.getAdapter().getCount();

		if (count <= 0){
			return;
		}
		
		if(Build.VERSION.SDK_INT > 10){
			addDot(selectedDrawableRes,enterAnimator);
			for(int i=1;i<count;i++){
				addDot(unselectedDrawableRes,exitAnimator);
			}
		}else{
			addDot(selectedDrawableRes);
			
			for(int i=1;i<count;i++){
				addDot(unselectedDrawableRes);
			}
		}

		// The first dot is the selected one.
		currentPosition = 0;

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int position) {
		
		// With no pages there are no dots to update.
		if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0)
			return;
		
		if(Build.VERSION.SDK_INT > 10){
			if (exitAnimator.isRunning())
				exitAnimator.end();
			
			if (enterAnimator.isRunning())
				enterAnimator.end();
			
			View currentView = getChildAt(currentPosition);
			if (currentView != null) {
				currentView.setBackgroundResource(unselectedDrawableRes);
				exitAnimator.setTarget(currentView);
				exitAnimator.start();
			}
			
			View selectedView = getChildAt(position);
			if (selectedView != null) {
				selectedView.setBackgroundResource(selectedDrawableRes);
				enterAnimator.setTarget(selectedView);
				enterAnimator.start();
			}
		}else{
			View currentView = getChildAt(currentPosition);
			if (currentView != null) {
				currentView.setBackgroundResource(unselectedDrawableRes);
			}
			
			View selectedView = getChildAt(position);
			if (selectedView != null) {
				selectedView.setBackgroundResource(selectedDrawableRes);
			}
		}
		
		// Stored before the listener is notified, so the next selection unhighlights this dot.
		currentPosition = position;
		if(pageSelectedListener != null)
			pageSelectedListener.onPageSelectedListener(position);
	}
	
	public void removeIndicator(int position) {
		// Removal shifts later dots left, so the highlight is recomputed from the pager.
		removeViewAt(position);
		checkAllIndicator();
	}
	
	public void setOnPageSelectedListener(IOnPageSelectedListener pageSelectedListener) {
		this.pageSelectedListener = pageSelectedListener;
	}
	
	public void setViewPager(ViewPager viewPager, int dotSize,int dotMargin) {
		this.dotSize = dotSize;
		this.dotMargin = dotMargin;
		this.viewPager = viewPager;
		
		// Dots must exist before onPageSelected, which highlights the pager's current item in case
		// it is not page 0.
		createIndicators();
		
		// setOnPageChangeListener keeps a single listener, so this replaces any earlier one on the
		// pager.
		this.viewPager.setOnPageChangeListener(this);
		onPageSelected(this.viewPager.getCurrentItem());
	}
	
	public void setViewPager(ViewPager viewPager, int dotSize, int dotMargin, int unselectedResId, int selectedResId) {
		// Set before delegating so createIndicators builds the dots with these drawables.
		this.unselectedDrawableRes = unselectedResId;
		this.selectedDrawableRes = selectedResId;
		setViewPager(viewPager, dotSize, dotMargin);
	}
}
