/*
 * Starts and stops frame animations on chat voice icons for the left and right sides. Each stop
 * method halts a running animation and leaves a static frame image in the view.
 */
package com.zallarix.util.media;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jiajiu.yxdm.R;

public class VoicePlayAnimator {
	public static void playLeftVoiceAnimation(ImageView imageView) {
		// The cast on the next line assumes this resource loads as an AnimationDrawable; any other
		// drawable throws ClassCastException.
		imageView.setImageResource(R.drawable.playing_left);
		((AnimationDrawable) imageView.getDrawable()).start();
	}

	public static void playRightVoiceAnimation(ImageView imageView) {
		imageView.setImageResource(R.drawable.playing_right);
		((AnimationDrawable) imageView.getDrawable()).start();
	}

	public static void stopLeftVoiceAnimation(ImageView imageView) {
		// Stops the drawable only if it is a running AnimationDrawable, then clears the view
		// before setting the static left frame.
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = ((AnimationDrawable) drawable);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		imageView.setImageDrawable(null);
		imageView.setImageResource(R.drawable.chat_voice_play_left_3);
	}

	public static void stopRightVoiceAnimation(ImageView imageView) {
		// Works like stopLeftVoiceAnimation, but sets the static right frame.
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = ((AnimationDrawable) drawable);
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}

		imageView.setImageDrawable(null);
		imageView.setImageResource(R.drawable.chat_voice_play_right_3);
	}
}
