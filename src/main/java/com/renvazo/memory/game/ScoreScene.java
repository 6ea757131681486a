/*
 * Builds the result screen: a button whose click passes a StartGame to B.p, a frame, label images,
 * the move count in a NumberSprite, the time in a TimeSprite and, when isRecord is set, one more
 * image. Portrait and landscape geometry are set separately on every sprite.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.syrafen.common.B;
import com.renvazo.memory.event.StartGame;

public class ScoreScene extends Scene {

	public ScoreScene(final Context c, int moves, long time, boolean isRecord) {
		float w = getSceneW();
		float h = getSceneH();
		// ar is scene width over height. Dividing a height fraction by it gives a width fraction
		// of the same pixel length, so W*1.1f/ar is 1.1 times the label height in pixels.
		float ar = w/h;
		
		ImageSprite next = new ImageSprite(c, "elementy/dalej.png",new OnClickListener() {
			
		@Override
		public void onClick(View arg0) {
				B.p(new StartGame());
			}
		});
		next.setP(0.5f, 0.87f, 0.9f, StartScene.LABEL_H_P*2);
		next.setL(0.5f, 0.81f, 0.8f, StartScene.LABEL_H_L*2);
		add(next);
		
		FrameSprite fs = new FrameSprite(c, MainActivity.basicFrame());
		fs.setP(0.5f, 0.38f, 0.9f, 0.71f);
		fs.setL(0.5f, 0.36f, 0.87f, 0.63f);
		add(fs);

		float top;
		float mid;
		// In portrait a record moves both rows up, to 0.14 and 0.30, to make room for the extra
		// image at y 0.53. Landscape puts top and mid back at 0.25 and 0.5 and moves the columns
		// left instead.
		if (isRecord) {
			top = 0.14f;
			mid = 0.30f;
		} else {
			top = 0.25f;
			mid = 0.5f;
		}
		
		float W = 0.15f;
		float x = 0.21f;
		float x2 = 0.64f;
		if (!isPortrait()) {
			W = 0.22f;
			if (isRecord) {
				x = 0.17f;
				x2 = 0.4f;
				top = 0.25f;
				mid = 0.5f;
			} else {
				x = 0.35f;
				x2 = 0.6f;
			}
		}
		
		ImageSprite timeLabel = new ImageSprite(c, "elementy/czas.png", null);
		timeLabel.setP(x, top, W*1.1f/ar, W);
		timeLabel.setL(x, top, W*1.1f/ar, W);
		add(timeLabel);
		
		ImageSprite movesLabel = new ImageSprite(c, "elementy/ruchy.png", null);
		movesLabel.setP(x, mid, W*1.1f/ar, W);
		movesLabel.setL(x, mid, W*1.1f/ar, W);
		add(movesLabel);
		
		NumberSprite movesSprite = new NumberSprite(c, moves);
		movesSprite.setP(x2, mid, W*2f/ar, W);
		movesSprite.setL(x2, mid, W*2.3f/ar, W);
		add(movesSprite);
		
		TimeSprite timeSprite = new TimeSprite(c, time);
		timeSprite.setP(x2, top, W*2f/ar, W);
		timeSprite.setL(x2, top, W*2.3f/ar, W);
		add(timeSprite);
		
		if (isRecord) {
			ImageSprite record = new ImageSprite(c, "elementy/rekord.png", null);
			record.setP(0.5f, 0.53f, 0.8f, 0.32f);
			record.setL(0.68f, 0.37f, 0.6f/ar, 0.6f);
			add(record);
		}

		
	}

}
