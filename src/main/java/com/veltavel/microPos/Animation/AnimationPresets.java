/*
 * Provides ready-made view animations for a login screen, report menu overlays, rotating
 * indicators and progress displays. Most methods are static and either start an animation on the
 * given view at once or return an Animation or Animator that the caller attaches or starts.
 * makeTransLateIn and makeTransLateOut are instance methods that load XML animations and keep
 * their end state. The login entrance starts with loginRole, which fades the image in and then
 * calls loginAnimationSet for the four rows.
 */
package com.veltavel.microPos.Animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.MagicProgressBar;
import com.veltavel.microPos.Widget.RiseNumberTextView;
import com.veltavel.microPos.Widget.RingProgressDrawable;

public class AnimationPresets extends AnimationUtils {


	/**
	 * Slides four rows up from 800 pixels below their place with a bounce, 350 ms each. Start
	 * offsets of 0, 100, 200 and 300 ms stagger them, so lin4 starts at 300 ms and settles at 650
	 * ms.
	 */
	public static void loginAnimationSet(LinearLayout lin1,
			LinearLayout lin2, LinearLayout lin3, LinearLayout lin4) {
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				800, 0);
		translateAnimation.setDuration(350);
		translateAnimation.setInterpolator(new BounceInterpolator());

		translateAnimation.setStartOffset(0);

		set.addAnimation(translateAnimation);

		AnimationSet set2 = new AnimationSet(true);

		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0,
				800, 0);
		translateAnimation2.setDuration(350);

		translateAnimation2.setInterpolator(new BounceInterpolator());

		translateAnimation2.setStartOffset(100);

		set2.addAnimation(translateAnimation2);

		AnimationSet set3 = new AnimationSet(true);

		TranslateAnimation translateAnimation3 = new TranslateAnimation(0, 0,
				800, 0);
		translateAnimation3.setDuration(350);

		translateAnimation3.setInterpolator(new BounceInterpolator());

		translateAnimation3.setStartOffset(200);

		set3.addAnimation(translateAnimation3);

		AnimationSet set4 = new AnimationSet(true);

		TranslateAnimation translateAnimation4 = new TranslateAnimation(0, 0,
				800, 0);
		translateAnimation4.setDuration(350);

		translateAnimation4.setInterpolator(new BounceInterpolator());

		translateAnimation4.setStartOffset(300);

		set4.addAnimation(translateAnimation4);
		

		// setAnimation followed by start schedules each set to play when its row is next drawn.
		lin1.setAnimation(set);
		set.start();
		lin2.setAnimation(set2);
		set2.start();
		lin3.setAnimation(set3);
		set3.start();
		lin4.setAnimation(set4);
		set4.start();
	}

	public static void loginRole(ImageView iv, LinearLayout lin1,
			LinearLayout lin2, LinearLayout lin3, LinearLayout lin4) {
		// Moves the image and rows 50 pixels down first. The translation property stays after the
		// animations end, so they finish 50 pixels below their layout position.
		iv.setTranslationY(50F);
		lin1.setTranslationY(50f);
		lin2.setTranslationY(50f);
		lin3.setTranslationY(50f);
		lin4.setTranslationY(50f);
		// Clears any earlier animation so the fade starts again from fully transparent. fillAfter
		// keeps the image opaque afterwards.
		iv.clearAnimation();
		AlphaAnimation ay = new AlphaAnimation(0f, 1f);
		ay.setDuration(350);
		ay.setFillAfter(true);
		iv.startAnimation(ay);
		loginAnimationSet(lin1, lin2, lin3, lin4);
	}

	public static Animation blueThoothScan(Context ctx) {
		// Forces a linear interpolator so the rotation from the XML runs at a constant speed.
		Animation setRotateAnimation = loadAnimation(ctx, R.anim.bluetooth_rotate);
		setRotateAnimation.setInterpolator(new LinearInterpolator());
		return setRotateAnimation;
	}

	public static Animation makeInChildUpAnimation(Context ctx) {
		Animation setOutToHAnimation = loadAnimation(ctx, R.anim.slide_in_child_up);
		setOutToHAnimation.setInterpolator(new AccelerateInterpolator());
		// Sets the start time to the current animation clock so the slide counts from now and not
		// from the first frame it is drawn.
		setOutToHAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
		return setOutToHAnimation;
	}

	public Animation makeTransLateIn(Context ctx) {
		Animation transLatein = AnimationUtils.loadAnimation(ctx,
				R.anim.dis_profit_translate_down);
		// fillAfter keeps the view at the animation's end position after it finishes, and the same
		// holds for makeTransLateOut.
		transLatein.setFillAfter(true);
		return transLatein;
	}

	public Animation makeTransLateOut(Context ctx) {
		Animation transLateOut = AnimationUtils.loadAnimation(ctx,
				R.anim.dis_report_translate_up);
		transLateOut.setFillAfter(true);
		return transLateOut;

	}

	public static void reportMenuAlphaStart(RelativeLayout rl, int alphaTime) {

		// Fades the overlay from transparent to 0.8 alpha over alphaTime ms and holds it there.
		// reportMenuAlphaEnd runs the reverse, from 0.8 back to 0.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, (float) 0.8);

		alphaAnimation.setDuration(alphaTime);
		alphaAnimation.setFillAfter(true);

		rl.startAnimation(alphaAnimation);

	}

	public static void reportMenuAlphaEnd(RelativeLayout rl, int alphaTime) {

		AlphaAnimation alphaAnimation = new AlphaAnimation((float) 0.8, 0.0f);

		alphaAnimation.setDuration(alphaTime);
		alphaAnimation.setFillAfter(true);

		rl.startAnimation(alphaAnimation);
	}

	public static void taskRankRotateAnimationStart(View view) {

		// 创建一个RotateAnimation对象，设置旋转角度，旋转中心点，持续时间等参数

		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);

		// 设置动画执行的时间

		rotateAnimation.setDuration(300);

		// Holding at 180 degrees lets taskRankRotateAnimationEnd continue from 180 to 360, so
		// calling start and then end returns the view to its first orientation.
		rotateAnimation.setFillAfter(true);

		view.startAnimation(rotateAnimation);

	}

	public static void taskRankRotateAnimationEnd(View view) {

		// 创建一个RotateAnimation对象，设置旋转角度，旋转中心点，持续时间等参数

		RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);

		// 设置动画执行的时间

		rotateAnimation.setDuration(300);

		rotateAnimation.setFillAfter(true);

		view.startAnimation(rotateAnimation);

	}

	/**
	 * Returns an unstarted 1.2 s set that moves the drawable's progress from 0 to 1 while its ring
	 * color moves from dark red to light green. ObjectAnimator needs matching setProgress and
	 * setRingColor methods on the drawable.
	 */
	public static Animator prepareStyle2Animation(Context context, RingProgressDrawable mDrawable) {
        AnimatorSet animatorSet = new AnimatorSet();                     //组合动画
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(mDrawable, "progress",0f, 1f);      //进度条动画
        progressAnimator.setDuration(1200);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(mDrawable, "ringColor", context.getResources().getColor(android.R.color.holo_red_dark),
                context.getResources().getColor(android.R.color.holo_green_light));     //进度条颜色渐变动画
        // ArgbEvaluator blends the two colors channel by channel. Plain int interpolation would
        // pass through unrelated colors.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setDuration(1200);

        animatorSet.playTogether(progressAnimator, colorAnimator);                       //两种动画同时执行

        return animatorSet;
    }

	public static void toReportTaskProgress(MagicProgressBar magicProgressBar, float f) {

		AnimatorSet animatorSet = new AnimatorSet();
		// f is a percentage scaled to a fraction, so f = 75 animates percent from 0 to 0.75 over 2
		// s with acceleration.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(magicProgressBar, "percent", 0, f / 100.0f);
		animatorSet.playTogether(objectAnimator);
		animatorSet.setDuration(2000).setInterpolator(new AccelerateInterpolator());
		animatorSet.start();

	}

	public static void toReportTaskTextView(RiseNumberTextView riseNumberTextView, float f2) {

		riseNumberTextView.withNumber(f2);
		riseNumberTextView.setDuration(2000);
		// The count is started only when isRunning reports false, after the target number and
		// duration are set.
		if (!riseNumberTextView.isRunning()) {
			riseNumberTextView.start();
		}

	}

	/**
	 * Returns an unstarted 500 ms linear half turn about the view's centre that holds at 180
	 * degrees. toRotateAnimationdown goes on from 180 to 360, like the 300 ms task-rank pair but
	 * slower and with a linear interpolator.
	 */
	public static Animation toRotateAnimationup() {

		// 创建一个RotateAnimation对象，设置旋转角度，旋转中心点，持续时间等参数

		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(500);

		return rotateAnimation;

	}

	public static Animation toRotateAnimationdown() {

		// 创建一个RotateAnimation对象，设置旋转角度，旋转中心点，持续时间等参数

		RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, (float) 0.5);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(500);

		return rotateAnimation;

	}

}
