/*
 * Title screen with three images. The central and lower ones share a listener that passes
 * FlipSound and then ShowType to B.p, and the top one passes OpenLink and then FlipSound.
 * LABEL_H_P and LABEL_H_L are label heights as fractions of the scene height, reused by other
 * scenes.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrafen.common.B;
import com.renvazo.memory.event.FlipSound;
import com.renvazo.memory.event.OpenLink;
import com.renvazo.memory.event.ShowType;

public class StartScene extends Scene {
	/**
	 * These fields are not final, so changing them also moves labels in ScoreScene and SizeScene.
	 */
	public static float LABEL_H_P = 0.08f;
	public static float LABEL_H_L = 0.11f;

	public StartScene(Context c) {
		final OnClickListener settingsClicker = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				B.p(new FlipSound());
				B.p(new ShowType());
			}
		};
		final OnClickListener siteClicker = new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						B.p(new OpenLink());
						B.p(new FlipSound());
					}
				};
		ImageSprite name = new ImageSprite(c, "elementy/nazwa.png", settingsClicker);
		name.setP(0.5f, 0.5f, 0.8f, 0.4f);
		name.setL(0.5f, 0.5f, 0.6f, 0.6f);
		add(name);
		
		ImageSprite site = new ImageSprite(c, "elementy/strona.png", siteClicker);
		// A portrait width of 1 spans the full scene width.
		site.setP(0.5f, 0.1f, 1, LABEL_H_P);
		site.setL(0.5f, 0.1f, 0.6f, LABEL_H_L);
		add(site);
		
		ImageSprite cfg = new ImageSprite(c, "elementy/ustawienia.png", settingsClicker);
		cfg.setP(0.5f, 0.85f, 1, LABEL_H_P);
		cfg.setL(0.5f, 0.85f, 1f, LABEL_H_L);
		add(cfg);
		
	}

}
