/*
 * Inflated seek bar that starts at the stored delay and writes every change straight back to
 * Settings. It is laid out like the other sprites and ignores setClickable. Hiding uses INVISIBLE
 * rather than GONE, so the view keeps its layout space.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.renvazo.mowik.memory.jesien.R;

public class SeekBarSprite extends Sprite {

	View view;
	public SeekBarSprite(Context c) {
		view = ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seek_bar, null);
		SeekBar bar = view.findViewById(R.id.psk);
		// Settings.create must have run first, because i() returns null until then.
		bar.setProgress(Settings.i().getDelay());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every progress change, including ones not made by the user, commits to
				// preferences.
				Settings.i().setDelay(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
	
	
	@Override
	public View getView() {
		float vw = getW() * getSceneW();
		float vh = getH() * getSceneH();
		view.setLayoutParams(new ViewGroup.LayoutParams((int)vw, (int)vh));
		
		view.setX(getSceneW() *getX()- vw*0.5f);
		view.setY(getSceneH() *getY()- vh*0.5f);
		return view;
	}

	@Override
	public void setClickable(OnClickListener l) {
		
	}
	
	public void hide() {
		view.setVisibility(View.INVISIBLE);
	}
	
	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void toggle() {
		// Any state other than VISIBLE, including GONE, is switched to visible.
		if (view.getVisibility()==View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
