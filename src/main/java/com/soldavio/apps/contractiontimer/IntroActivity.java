/*
 * Splash screen that plays the intro_alpha animation on the gray-effect image and, when the
 * animation ends, starts MainActivity and finishes itself so back navigation does not return to
 * the intro.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class IntroActivity extends Activity implements Animation.AnimationListener
{

	private Context context;
	
	private ImageView
			grayEffectImageView;
	
	private Animation introAnimation;
	
	/**
	 * Starting MainActivity before finishing keeps the app on screen; finishing removes the intro
	 * from the back stack.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		startActivity(new Intent(context, MainActivity.class));
		IntroActivity.this.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = IntroActivity.this;
		
		setContentView(R.layout.intro_layout);
		
		grayEffectImageView = (ImageView) findViewById(R.id.intro_layout_gray_effect_imageview);
		
		introAnimation = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.intro_alpha);
		// The listener is attached before starting the animation so the end callback is delivered.
		introAnimation.setAnimationListener(IntroActivity.this);
		grayEffectImageView.startAnimation(introAnimation);
	}

}
