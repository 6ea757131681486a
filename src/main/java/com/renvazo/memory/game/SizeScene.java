/*
 * Board-size menu with a title image and five SizeButtons for 2x2, 3x2, 4x3, 5x4 and 6x5 grids.
 * Each button passes its size to MainActivity.setSize and then passes a FlipSound and a StartGame
 * to B.p, in that order. In portrait the buttons form two columns of three rows, with the last one
 * centred. In landscape three sit on an upper row and two on a lower one.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrafen.common.B;
import com.renvazo.memory.event.FlipSound;
import com.renvazo.memory.event.StartGame;

public class SizeScene extends Scene {

	public SizeScene(Context c) {
		ImageSprite logo = new ImageSprite(c, "elementy/rozmiar.png", null);
		logo.setP(0.5f, 0.10f, 0.6f, StartScene.LABEL_H_P);
		logo.setL(0.5f, 0.11f, 0.5f, StartScene.LABEL_H_L);
		add(logo);
				

		float W = getSceneW();
		float H = getSceneH();
		float ar = W/H;
		
		float btnYBase = 0.2f;
		float btnYDif = 0.25f;
		
		// Row centres sit half a step into each 0.25 band, at 0.325, 0.575 and 0.825 of the scene
		// height.
		float btnY1 = btnYBase + btnYDif/2;
		float btnY2 = btnYBase + btnYDif*1.5f;
		float btnY3 = btnYBase + btnYDif*2.5f;

		float btnXBase = 0.25f;
		
		float btnX1 = btnXBase;
		float btnX2 = 0.75f;
		float btnX3 = 0.5f;
		
		// Portrait buttons are square in pixels. The height is 0.65/3, about 0.217 of the scene
		// height, and dividing by ar turns it into a width fraction of the same pixel length.
		float btnSize = 0.65f/3;

		float btnH  = btnSize;
		float btnW  = btnH/ar;
		
		

		float btnXBase2 = 0.5f;
		float btnXDif2 = 0.25f;
		
		float btnX12 = btnXBase2 - btnXDif2;
		float btnX22 = btnXBase2;
		float btnX32 = btnXBase2 + btnXDif2;
		
		// The lower landscape row sits between the upper buttons, at 0.375 and 0.625.
		float btnX42 = btnXBase2 - btnXDif2*.5f;
		float btnX52 = btnXBase2 + btnXDif2*.5f;
		
		float btnY12 = 0.4f;
		float btnY22 = 0.75f;
		
		// Landscape buttons are also square in pixels, each 0.325 of the scene height.
		float btnH2  = 0.325f;
		float btnW2  = btnH2/ar;
	
		
		SizeButton sb = new SizeButton(c, 2, 2, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.setSize(2,2);
		    	B.p(new FlipSound());
				B.p(new StartGame());
			}
		});
		sb.setP(btnX1, btnY1, btnW, btnH);
		sb.setL(btnX12, btnY12, btnW2, btnH2);
		add(sb);
		
		sb = new SizeButton(c, 3, 2, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.setSize(3,2);
		    	B.p(new FlipSound());
				B.p(new StartGame());
			}
		});
		sb.setP(btnX2, btnY1, btnW, btnH);
		sb.setL(btnX22, btnY12, btnW2, btnH2);
		add(sb);
		
		sb = new SizeButton(c, 4, 3, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.setSize(4,3);
		    	B.p(new FlipSound());
				B.p(new StartGame());
			}
		});
		sb.setP(btnX1, btnY2, btnW, btnH);
		sb.setL(btnX32, btnY12, btnW2, btnH2);
		add(sb);
		
		sb = new SizeButton(c, 5, 4, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.setSize(5,4);
		    	B.p(new FlipSound());
				B.p(new StartGame());
			}
		});
		sb.setP(btnX2, btnY2, btnW, btnH);
		sb.setL(btnX42, btnY22, btnW2, btnH2);
		add(sb);

		sb = new SizeButton(c, 6, 5, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MainActivity.setSize(6,5);
		    	B.p(new FlipSound());
				B.p(new StartGame());
			}
		});
		sb.setP(btnX3, btnY3, btnW, btnH);
		sb.setL(btnX52, btnY22, btnW2, btnH2);
		add(sb);
		
		
	}

}
