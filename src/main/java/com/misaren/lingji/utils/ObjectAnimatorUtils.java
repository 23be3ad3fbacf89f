/*
 * Starts float property animations through ObjectAnimator with a duration, start delay and repeat
 * count. The shorter alpha and rotate overloads fill in a 1 ms delay and zero repeats, then
 * forward to the full method. Each call creates and starts a new animator and keeps no reference
 * to it.
 */
package com.misaren.lingji.utils;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

public class ObjectAnimatorUtils {


	public static void alphaAnim(Object target, long duration, float... values) {
		// With a 1 ms delay and repeat count 0 the fade runs once, e.g. values 1f, 0f fade the
		// target out.
		alphaAnim(target, "alpha", duration, 1l, 0, values);
	}

	public static void alphaAnim(Object target, long duration, int repeatCount, float... values) {
		alphaAnim(target, "alpha", duration, 1l, repeatCount, values);
	}

	public static void alphaAnim(Object target, String propertyName, long duration, long delayTime, int repeatCount, float... values) {
		// propertyName is passed straight through, so any float property can be animated, not only
		// alpha.
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, propertyName, values);
		alphaAnim.setDuration(duration);
		alphaAnim.setStartDelay(delayTime);
		alphaAnim.setRepeatCount(repeatCount);
		alphaAnim.start();
	}


	public static void rotateAnim(Object target, String propertyName, long duration, float... values) {
		rotateAnim(target, propertyName, duration, 1l, 0, values);
	}

	public static void rotateAnim(Object target, String propertyName, long duration, int repeatCount, float... values) {
		rotateAnim(target, propertyName, duration, 1l, repeatCount, values);
	}

	/**
	 * Values are keyframes of the named property, e.g. "rotation" with 0f, 360f turns the target
	 * one full circle.
	 */
	public static void rotateAnim(Object target, String propertyName, long duration, long delayTime, int repeatCount, float... values) {
		ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(target, propertyName, values);
		rotateAnim.setDuration(duration);
		rotateAnim.setStartDelay(delayTime);
		rotateAnim.setRepeatCount(repeatCount);
		rotateAnim.start();
	}

	/**
	 * The translationX overloads take delay and repeat mode explicitly; repeatMode is a
	 * ValueAnimator RESTART or REVERSE constant that matters only when repeatCount is above zero.
	 */
	public static void transXAnim(Object target, long duration, long delayTime, int repeatMode, int repeatCount , float... values) {
		transXAnim(target, "translationX", duration , delayTime ,repeatMode ,repeatCount , values);
	}


	public static void transXAnim(Object target, String propertyName, long duration, long delayTime, int repeatMode, int repeatCount, float... values) {
		ObjectAnimator transXAnim = ObjectAnimator.ofFloat(target, propertyName, values);
		transXAnim.setDuration(duration);
		transXAnim.setStartDelay(delayTime);
		transXAnim.setRepeatCount(repeatCount);
		// The linear interpolator gives constant speed; the alpha and rotate methods keep
		// ObjectAnimator's default interpolator.
		transXAnim.setInterpolator(new LinearInterpolator());
		transXAnim.setRepeatMode(repeatMode);
		transXAnim.start();
	}


}
