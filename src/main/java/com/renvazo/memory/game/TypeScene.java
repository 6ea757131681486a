/*
 * Builds the scene for choosing a game type, with audio, voice and delay controls below. Each of
 * four two-image buttons stores a type index from 0 to 3 through MainActivity.setType and passes
 * FlipSound and ShowSize objects to B.p. The audio and voice buttons flip Settings values and swap
 * images to match. The delay button toggles a seek bar that brings a full-scene cover with it.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.syrafen.common.B;
import com.renvazo.memory.event.FlipSound;
import com.renvazo.memory.event.ShowSize;

public class TypeScene extends Scene {
	
	ImageSprite delayButton;
	SeekBarSprite delaySeekBar;
	
	ImageSprite audioBtn;
	ImageSprite voiceButton;
	
	/**
	 * Visible exactly while delaySeekBar is, through the overrides further down.
	 */
	FrameSprite cover;
 
	@SuppressWarnings("deprecation")
	public TypeScene(Context context) {
		// swh is read once here. Multiplying a height fraction by it makes the height as long as
		// that fraction of the scene width: 0.19 * swh of sh equals 0.19 of sw.
		float sw = getSceneW(), sh = getSceneH(), swh = sw / sh;
		
		ImageSprite type = new ImageSprite(context, "elementy/rodzaj.png", null);
		
		type.setP(0.5f, 0.1f, 0.6f, StartScene.LABEL_H_P);
		type.setL(0.5f, 0.1f, 0.6f, StartScene.LABEL_H_L);
		
		add(type);
		
		// Column centers (xl, xr) and row centers (yu, yd) for the grid of type buttons, with ya
		// as the control row. The _l set holds the matching values passed to setL.
		float xl = 0.26f, xr = 0.74f, yu = 0.31f, yd = 0.59f, ya = 0.83f, w = 0.45f, h = 0.2f;
		float xl_l = 0.23f, xr_l = 0.6f, xa_l = 0.87f, yu_l = 0.41f, yd_l = 0.75f, w_l = 0.35f, h_l = 0.28f;
		
		final DoubleButton dButtonOO = new DoubleButton(context, "elementy/symbol.png", "elementy/symbol.png", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MainActivity.setType(0);
				B.p(new FlipSound());
				B.p(new ShowSize());
			}});
		dButtonOO.setP(xl, yu, w, h);
		dButtonOO.setL(xl_l, yu_l, w_l, h_l);
		
		add(dButtonOO);
		
		final DoubleButton dButtonOP = new DoubleButton(context, "elementy/symbol.png", "elementy/zdjecie.png", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MainActivity.setType(1);
				B.p(new FlipSound());
				B.p(new ShowSize());
			}});
		dButtonOP.setP(xr, yu, w, h);
		dButtonOP.setL(xr_l, yu_l, w_l, h_l);
		
		add(dButtonOP);
		
		final DoubleButton dButtonPP = new DoubleButton(context, "elementy/zdjecie.png", "elementy/zdjecie.png", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MainActivity.setType(2);
				B.p(new FlipSound());
				B.p(new ShowSize());
			}});
		dButtonPP.setP(xl, yd, w, h);
		dButtonPP.setL(xl_l, yd_l, w_l, h_l);
		add(dButtonPP);
		
		final DoubleButton dButtonOI = new DoubleButton(context, "elementy/symbol.png", "elementy/skojarzenie.png", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MainActivity.setType(3);
				B.p(new FlipSound());
				B.p(new ShowSize());
			}});
		dButtonOI.setP(xr, yd, w, h);
		dButtonOI.setL(xr_l, yd_l, w_l, h_l);
		
		add(dButtonOI);
		
		float w_2 = 0.13f, h_2 = 0.13f;	
		float w_2P = 0.19f, h_2P = 0.19f;	
	
		final String path_bw = "elementy/bez_audio.png";
		final String path_c = "elementy/audio.png";

		// The listener reads delaySeekBar, which is assigned further down. This works because
		// clicks arrive only after the constructor has finished.
		audioBtn = new ImageSprite(context, Settings.i().getUseAudio() ? path_c : path_bw, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delaySeekBar.hide();
				
				// Toggles first, then chooses the image from the stored value, so the picture
				// follows the setting.
				Settings.i().setUseAudio(!Settings.i().getUseAudio());
				audioBtn.setDrawable(Settings.i().getUseAudio() ? path_c : path_bw);
				updVoiceButton();
				B.p(new FlipSound());
			}});
		
		audioBtn.setP(xl - 0.07f, ya, w_2P, h_2P * swh);
		audioBtn.setL(xa_l, yu_l - 0.055f, w_2, h_2 * swh);
		
		add(audioBtn);

		voiceButton = new ImageSprite(context, useVoice() ? "elementy/mow.png" : "elementy/nie_mow.png", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Settings.i().setUseVoice(!useVoice());
				updVoiceButton();
				delaySeekBar.hide();
				B.p(new FlipSound());
			}});
		
		voiceButton.setP(xr + 0.07f, ya, w_2P, h_2P * swh);
		voiceButton.setL(xa_l, yd_l + 0.055f, w_2, h_2 * swh);
		add(voiceButton);

		// Starts hidden and spans the whole scene, 1 by 1 in both setP and setL.
		cover = new FrameSprite(context, new ColorDrawable(0x99000000));
		cover.hide();
		cover.setClickable(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				delaySeekBar.hide();
				B.p(new FlipSound());
			}});
		
		cover.setP(0.5f, 0.5f, 1f, 1f);
		cover.setL(0.5f, 0.5f, 1f, 1f);
		
		add(cover);
		
		delayButton = new ImageSprite(context, "elementy/timer.png", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delaySeekBar.toggle();
				
				B.p(new FlipSound());
			}});
		
		// Centered between the two columns at 0.5 in setP, and between the two rows at 0.58 in
		// setL.
		delayButton.setP((xr + xl) * 0.5f, ya, w_2P, h_2P * swh);
		delayButton.setL(xa_l, (yu_l + yd_l) * 0.5f, w_2, h_2 * swh);
		add(delayButton);
		
		// Because hide and show are overridden, every call that hides the bar, including those in
		// the other listeners, also hides the cover.
		delaySeekBar = new SeekBarSprite(context){
			@Override
			public void hide(){
				super.hide();
				cover.hide();
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void show(){
				super.show();
				cover.show();
			}
		};
		delaySeekBar.hide();
		// Full width and four small-button heights tall, 0.35 above the control row in setP.
		delaySeekBar.setP((xr + xl) * 0.5f, ya - 0.35f, 1f, h_2P * swh * 4f);
		delaySeekBar.setL(xa_l - 0.1f, (yu_l + yd_l) * 0.5f - 0.15f, 1f, h_2 * swh * 4f);
		add(delaySeekBar);
	}
	
	boolean useVoice(){
		return Settings.i().getUseVoice();
	}
	
	protected void updVoiceButton(){
		voiceButton.setDrawable(useVoice() ? "elementy/mow.png" : "elementy/nie_mow.png");
	}

}
