/*
 * Launch screen that plays a Lottie animation, opens MainActivity when it ends and finishes
 * itself. A repeat launcher start into an existing task is closed at once so the running task
 * comes back instead, and back presses are ignored while the animation runs.
 */
package com.calmera.card.ui.activity.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.calmera.card.ui.activity.main.MainActivity;

import com.calmera.card.R;

import com.blankj.utilcode.util.BarUtils;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {
	
	public LottieAnimationView lottieView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Not being task root while holding the launcher MAIN intent means the app already runs in
		// this task; finishing returns the user to it.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
				finish();
				return;
			}
		}
		
		setContentView(R.layout.activity_splash);
		
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.hide();
		}
		
		lottieView = findViewById(R.id.lav_splash_lottie);
		lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener removes itself so the end event opens MainActivity only once.
				lottieView.removeAnimatorListener(this);
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		});
		BarUtils.setStatusBarLightMode(this, false);
	}
	
	/**
	 * Left empty so back cannot leave the splash before the animation ends.
	 */
	@Override
	public void onBackPressed() {
	
	}
	
}
