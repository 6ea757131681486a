/*
 * Runs a memory card game in one activity. It reads styling and images from an asset folder named
 * after the last segment of the package name, and swaps scenes into a shared container through
 * setScreen as events arrive. The onEvent handlers move between the start, type, size, game and
 * score screens, count moves, and play flip, match and win sounds. Starting a game deals a
 * GameItems board from randomly drawn asset paths. A ToGo event with a count of zero stops the
 * clock and runs a rising or falling celebration before the score screen records a best time per
 * type and size. Static fields hold the chosen type and size, the frame styles and a touch lock
 * counter, while the current board, moves and times survive recreation through the saved instance
 * state.
 */
package com.renvazo.memory.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrafen.common.B;
import com.syrafen.common.Dbg;
import com.syrafen.common.Helpers;
import com.syrafen.inspect.ExceptionHandler;
import com.renvazo.memory.event.ButtonClicked;
import com.renvazo.memory.event.FlipSound;
import com.renvazo.memory.event.OpenLink;
import com.renvazo.memory.event.ShowMain;
import com.renvazo.memory.event.ShowSize;
import com.renvazo.memory.event.ShowType;
import com.renvazo.memory.event.StartGame;
import com.renvazo.memory.event.ToGo;
import com.renvazo.mowik.memory.jesien.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Holds one current screen id, and every screen change goes through setScreen, which first stops
 * any running celebration animation.
 */
public class MainActivity extends RoboActivity {
    /**
     * Bundle keys under which onSaveInstanceState stores the screen, chosen type, moves, elapsed
     * and start times, and the board JSON; onCreate reads them back.
     */
    private static final String LAST_SCREEN = "last.screen";
    private static final String GAME_TYPE = "game.type";
    private static final String GAME_MOVES = "game.moves";
    private static final String GAME_TIME = "game.time";
    private static final String GAME_START = "game.start";
    private static final String GAME_STATE = "game.state";

    /**
     * Sound ids accepted by playSound(int), each mapped to a file under the game's audio folder.
     */
    private static final int SND_FLIP = 0;
    private static final int SND_MATCH = 1;
    private static final int SND_WIN = 2;
    private static final String GAME_SIZE1 = "game.size1";
    private static final String GAME_SIZE2 = "game.size2";

    /**
     * Set in onCreate and cleared in onDestroy; the static getDrawable returns null while it is
     * null.
     */
    public static Context context;
    /**
     * Last dot-separated segment of the package name, for example c for a package a.b.c; every
     * asset path in this class is prefixed with it, so each build reads its own asset folder.
     */
    private static String gameName;

    public static String getGameName() {
        return gameName;
    }

    /**
     * Chosen game type and board size, static so setType, setSize, getRows and getCols work
     * without an instance; fillGame treats types 0, 1 and 2 as fixed pairings and any other value
     * as symbol-association pairs.
     */
    private static int gameType = 0;
    private static int gameSize1 = 2;
    private static int gameSize2 = 2;

    /**
     * Looked up by makeBackground with a key built from its three arguments.
     */
    private static HashMap<String, LayerDrawable> layersMap = new HashMap<>();

    float H;
    float W;

    /**
     * Falls back to the start screen on a fresh launch or when the bundle lacks the key.
     */
    private int getCurrentScreen(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            return savedInstanceState.getInt(LAST_SCREEN, SCREEN_START);
        else
            return SCREEN_START;
    }

    @InjectView(R.id.background)
    ImageView background;
    @InjectView(R.id.container)
    FrameLayout container;
    private int currentScreen;
    MediaPlayer player;
    GameItems game;
    GameScene gameScene;

    /**
     * Wall-clock millis when a new board was dealt; finito subtracts it from the current time to
     * get gameTime, and it is saved so a restored game keeps its original start.
     */
    long gameStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        context = this;

        String[] parts = getPackageName().split("\\.");
        gameName = parts[parts.length - 1];
        InputStream ins = null;
        // Each style file holds one line of foreground color, background color and padding
        // separated by semicolons, the colors in hex. Parsing as Long and then taking intValue
        // lets eight-digit ARGB values above the int range wrap into negative ints. Only
        // IOException is caught, so a missing file leaves the static defaults in place.
        try {
            ins = getAssets().open(getGameName() + "/przycisk1.txt");
            String line = Helpers.convertStreamToString(ins);
            String[] elems = line.trim().split(";");
            fcolor1 = Long.valueOf(elems[0].trim(), 16).intValue();
            bcolor1 = Long.valueOf(elems[1].trim(), 16).intValue();
            padding1 = Long.valueOf(elems[2].trim()).intValue();
        } catch (IOException ex) {
            Dbg.e(ex);
        } finally {
            Helpers.closeStream(ins);
        }

        // Same format; these values feed clearedFrame.
        try {
            ins = getAssets().open(getGameName() + "/przycisk2.txt");
            String line2 = Helpers.convertStreamToString(ins);
            String[] elems2 = line2.trim().split(";");
            fcolor2 = Long.valueOf(elems2[0].trim(), 16).intValue();
            bcolor2 = Long.valueOf(elems2[1].trim(), 16).intValue();
            padding2 = Long.valueOf(elems2[2].trim()).intValue();
        } catch (IOException ex) {
            Dbg.e(ex);
        } finally {
            Helpers.closeStream(ins);
        }

        // Same format; these values feed basicFrame.
        try {
            ins = getAssets().open(getGameName() + "/menu.txt");
            String line2 = Helpers.convertStreamToString(ins);
            String[] elems2 = line2.trim().split(";");
            fcolorm = Long.valueOf(elems2[0].trim(), 16).intValue();
            bcolorm = Long.valueOf(elems2[1].trim(), 16).intValue();
            paddingm = Long.valueOf(elems2[2].trim()).intValue();
        } catch (IOException ex) {
            Dbg.e(ex);
        } finally {
            Helpers.closeStream(ins);
        }

        // Restores the selection, counters and board; a board restored here is reused by startGame
        // instead of dealing a new one.
        currentScreen = getCurrentScreen(savedInstanceState);
        if (savedInstanceState != null) {
            gameType = savedInstanceState.getInt(GAME_TYPE);
            gameSize1 = savedInstanceState.getInt(GAME_SIZE1);
            gameSize2 = savedInstanceState.getInt(GAME_SIZE2);
            gameMoves = savedInstanceState.getInt(GAME_MOVES);
            gameTime = savedInstanceState.getLong(GAME_TIME);
            gameStartTime = savedInstanceState.getLong(GAME_START);

            if (savedInstanceState.containsKey(GAME_STATE)) {
                game = GameItems.fromJSON(savedInstanceState.getString(GAME_STATE), GameItems.class);
            }
        }

        // Posted to the main looper so it runs after onCreate returns; setup measures the display
        // and renders the remembered screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setup();
            }
        });

        // Lets the hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        B.r(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending animation frame and the timed jump to the score screen.
        removeCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(LAST_SCREEN, currentScreen);
        outState.putInt(GAME_TYPE, gameType);
        outState.putInt(GAME_SIZE1, gameSize1);
        outState.putInt(GAME_SIZE2, gameSize2);
        outState.putInt(GAME_MOVES, gameMoves);
        outState.putLong(GAME_TIME, gameTime);
        outState.putLong(GAME_START, gameStartTime);
        // Only a board still in memory is serialized; setScreen drops it on every screen except
        // the game screen.
        if (game != null) {
            outState.putString(GAME_STATE, game.toJSON());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        B.u(this);
        // After this, getDrawable returns null instead of using the destroyed activity.
        context = null;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(final ButtonClicked e) {
        if (gameScene != null) {
            try {
                if (gameScene.onClicked(e)) {
                    gameMoves++;
                }
            } catch (Exception ex) {
                Dbg.e(ex);
            }
        }
    }

    protected void onEvent(ShowType e) {
        setScreen(SCREEN_TYPE);
    }

    /**
     * With voice on, symbol and photo flips play a clip named after the item from dzwieki, and
     * association flips play one from dzwieki_skoj. With voice off and audio on, those flips play
     * the generic flip sound. Separately, STANDARD flips play the flip sound whenever audio is on,
     * so they never get a voice clip.
     */
    protected void onEvent(FlipSound e) {
        if (Settings.i().getUseVoice()) {
            switch (e.type) {
                case FlipSound.SYMBOL:
                case FlipSound.PHOTO: {
                    String path = getGameName() + "/dzwieki/" + e.name + ".mp3";
                    playSound(path);
                    break;
                }
                case FlipSound.ASSOCIATION: {
                    String path = getGameName() + "/dzwieki_skoj/" + e.name + ".mp3";
                    playSound(path);
                    break;
                }
            }
        } else {
            if (Settings.i().getUseAudio()) {
                if (e.type != FlipSound.STANDARD) {
                    playSound(SND_FLIP);
                }
            }
        }
        if (Settings.i().getUseAudio()) {
            if (e.type == FlipSound.STANDARD) {
                playSound(SND_FLIP);
            }
        }
    }

    /**
     * Maps a sound id to a file under the game's audio folder; nothing plays when audio is off.
     */
    private void playSound(int snd) {
        if (Settings.i().getUseAudio()) {
            String path = null;
            switch (snd) {
                case SND_FLIP: {
                    path = "obrot.mp3";
                    break;
                }
                case SND_MATCH: {
                    path = "para.mp3";
                    break;
                }
                case SND_WIN: {
                    path = "tada.mp3";
                    break;
                }
            }
            path = getGameName() + "/audio/" + path;
            playSound(path);
        }
    }

    /**
     * Each call creates a new MediaPlayer that releases itself on completion, so overlapping
     * sounds each keep their own player and the field only remembers the newest. Failures such as
     * a missing asset are logged and the sound is skipped.
     */
    private void playSound(String path) {
        Dbg.i("PLAY: " + path);
        try {
            AssetFileDescriptor afd = getAssets().openFd(path);
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The asset descriptor can be closed once setDataSource has taken the file descriptor,
            // before prepare.
            afd.close();
            player.prepare();
            player.start();
        } catch (Exception e) {
            Dbg.e(e);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onEvent(ShowMain e) {
        setScreen(SCREEN_START);
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onEvent(ShowSize e) {
        setScreen(SCREEN_SIZE);
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onEvent(StartGame e) {
        setScreen(SCREEN_GAME);
    }

    /**
     * A positive count plays the match sound; a count of zero or less plays the win sound and ends
     * the game.
     */
    @SuppressWarnings("UnusedDeclaration")
    protected void onEvent(ToGo e) {
        if (e.count > 0) {
            playSound(SND_MATCH);
        } else {
            playSound(SND_WIN);
            finito();
        }
    }

    /**
     * Stops the clock and starts the celebration. Both animation folders are tried in order, so
     * when anim_opadanie has files it replaces anim_unoszenie. When neither has files, a toast is
     * shown and the start screen returns, skipping the score screen.
     */
    private void finito() {
        Dbg.i("-- finito");
        gameTime = System.currentTimeMillis() - gameStartTime;
        List<String> animItems = null;

        // Set directly rather than through setScreen, so the board stays under the overlay while
        // back presses already follow the score-screen rules.
        currentScreen = SCREEN_SCORE;

        animType = ANIM_NONE;
        try {
            animItems = getAnimItems("anim_unoszenie");
            animType = ANIM_UNOSZENIE;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            animItems = getAnimItems("anim_opadanie");
            animType = ANIM_OPADANIE;
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (animType == ANIM_NONE) {
            toast("Ups!");
            setScreen(SCREEN_START);
        } else {
            setupAnimation(animType, animItems);
        }
    }

    /**
     * Returns paths relative to the game root, each prefixed with the folder so it can be passed
     * to getDrawable; an empty folder is reported as an IOException so finito treats it like an
     * unreadable one.
     */
    private List<String> getAnimItems(String string) throws IOException {
        String[] list = getAssets().list(getGameName() + "/" + string);
        List<String> ret = new ArrayList<>();
        for (String s : list) {
            ret.add(string + "/" + s);
        }
        if (ret.size() == 0) {
            throw new IOException("no assets");
        }
        return ret;
    }


    /**
     * Adds a translucent full-screen layer over the container with one image per asset path.
     * Tapping the layer or waiting 10 seconds switches to the score screen; until then
     * requestAnimFrame drives a frame about every 20 ms.
     */
    private void setupAnimation(int animType, List<String> animItems) {
        animRunning = true;
        animLayer = new FrameLayout(this);
        FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        animLayer.setLayoutParams(alp);
        container.addView(animLayer);
        animLayer.setBackgroundColor(0x66ffffff);
        animLayer.postDelayed(togoScoreRunner, 10000);
        animLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks();
                setScreen(SCREEN_SCORE);
            }
        });

        for (String path : animItems) {
            ImageView im = new ImageView(this);
            // The AnimPos tag holds each image's motion state and lets updateAnimation pick the
            // moving images among the layer's children.
            im.setTag(new AnimPos());
            im.setImageDrawable(getDrawable(path));
            if (animType == ANIM_UNOSZENIE) {
                resetBaloon(im);
            } else {
                resetSnowflake(im);
            }
            animLayer.addView(im);
        }

        requestAnimFrame();
    }

    FrameLayout animLayer;
    private int animType = ANIM_NONE;
    private static final int ANIM_NONE = -1;
    private static final int ANIM_UNOSZENIE = 0;
    private static final int ANIM_OPADANIE = 1;
    long lastAnimFrame;
    /**
     * Passes the seconds since the previous frame to updateAnimation, so movement speed does not
     * depend on frame rate; when lastAnimFrame is still zero it is set to now, giving a zero step.
     */
    Runnable animMover = new Runnable() {
        @Override
        public void run() {
            if (lastAnimFrame == 0) {
                lastAnimFrame = System.currentTimeMillis();
            }
            updateAnimation((System.currentTimeMillis() - lastAnimFrame) / 1000.0f);
            requestAnimFrame();
            lastAnimFrame = System.currentTimeMillis();
        }
    };

    /**
     * True while the celebration runs; setScreen clears it, and onKeyDown uses it so that back
     * ends the animation instead of leaving the score screen.
     */
    boolean animRunning = false;

    /**
     * Does nothing until the first celebration has created animLayer.
     */
    protected void removeCallbacks() {
        if (animLayer != null) {
            animLayer.removeCallbacks(togoScoreRunner);
            animLayer.removeCallbacks(animMover);
        }
    }

    /**
     * Timed hand-over from the celebration to the score screen, posted 10 seconds after the
     * animation starts.
     */
    Runnable togoScoreRunner = new Runnable() {
        @Override
        public void run() {
            animLayer.removeCallbacks(animMover);
            setScreen(SCREEN_SCORE);
        }
    };

    /**
     * Removing before posting keeps at most one pending frame even when frames are requested
     * repeatedly.
     */
    private void requestAnimFrame() {
        animLayer.removeCallbacks(animMover);
        animLayer.postDelayed(animMover, 20);
    }

    /**
     * time is in seconds; children without an AnimPos tag are skipped.
     */
    protected void updateAnimation(float time) {
        for (int i = 0; i < animLayer.getChildCount(); i++) {
            View v = animLayer.getChildAt(i);
            if (v.getTag() instanceof AnimPos) {
                if (animType == ANIM_UNOSZENIE) {
                    updateUnoszenie((ImageView) v, (AnimPos) v.getTag(), time);
                } else {
                    updateOpadanie((ImageView) v, (AnimPos) v.getTag(), time);
                }
            }
        }
    }

    /**
     * vy is negative, so adding vy times time moves the image up. Once its bottom edge, y plus h,
     * passes the top of the screen, the image is reset below the bottom with a new size and speed.
     * Otherwise its x sways around the start x by swingRange times the cosine of swingSpeed times
     * the accumulated seconds.
     */
    private void updateUnoszenie(ImageView v, AnimPos pos, float time) {
        pos.y += pos.vy * time;
        if (pos.y + pos.h < 0) {
            resetBaloon(v);
        } else {
            v.setY(pos.y);
            pos.swing += time;
            float dx = (float) (pos.swingRange * Math.cos(pos.swingSpeed * pos.swing));
            v.setX(pos.x + dx);
            Dbg.i("Frame " + pos.y + "  " + (pos.x + dx) + " " + time);
        }
    }

    /**
     * Mirror of updateUnoszenie: subtracting a negative vy moves the image down, and it restarts
     * above the top once y passes the scene height.
     */
    private void updateOpadanie(ImageView v, AnimPos pos, float time) {
        pos.y -= pos.vy * time;
        if (pos.y > Scene.getSceneH()) {
            resetSnowflake(v);
        } else {
            v.setY(pos.y);
            pos.swing += time;
            float dx = (float) (pos.swingRange * Math.cos(pos.swingSpeed * pos.swing));
            v.setX(pos.x + dx);
        }
    }

    /**
     * Gives the image a random size of a quarter plus up to a fifth of the scene in each
     * dimension, a left edge that keeps it inside the width, and a top edge one image height above
     * the screen. Example for a 1080 by 1920 scene: width 270 to 485, height 480 to 863, vy -640
     * to -1599 pixels per second, swing range 128 to 319 pixels and swing speed 3.84 to 8.61
     * radians per second.
     */
    private void resetSnowflake(ImageView im) {
        AnimPos pos = (AnimPos) im.getTag();
        float w = (int) Scene.getSceneW();
        float h = (int) Scene.getSceneH();
        float imw = w / 4 + rnd.nextInt((int) (w / 5));
        float imh = h / 4 + rnd.nextInt((int) (h / 5));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) imw, (int) (imh));
        lp.leftMargin = rnd.nextInt((int) (w - imw));
        lp.topMargin = (int) -imh;
        pos.w = imw;
        pos.h = imh;
        pos.x = lp.leftMargin;
        pos.y = lp.topMargin;
        pos.vy = -(h / 3 + rnd.nextInt((int) (h / 2)));
        pos.swingRange = h / 15 + rnd.nextInt((int) (h / 10));
        pos.swingSpeed = 0.03f * (h / 15 + rnd.nextInt((int) (h / 12)));
        im.setLayoutParams(lp);
    }

    /**
     * Same random size, speed and sway as resetSnowflake, but the top edge starts at the scene
     * height, just below the visible area, so the image rises into view.
     */
    private void resetBaloon(ImageView im) {
        AnimPos pos = (AnimPos) im.getTag();
        float w = (int) Scene.getSceneW();
        float h = (int) Scene.getSceneH();
        float imw = w / 4 + rnd.nextInt((int) (w / 5));
        float imh = h / 4 + rnd.nextInt((int) (h / 5));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) imw, (int) (imh));
        lp.leftMargin = rnd.nextInt((int) (w - imw));
        lp.topMargin = (int) (h);
        Dbg.i("baloon: " + lp.leftMargin + ", " + lp.topMargin);
        pos.w = imw;
        pos.h = imh;
        pos.x = lp.leftMargin;
        pos.y = lp.topMargin;
        pos.vy = -(h / 3 + rnd.nextInt((int) (h / 2)));
        pos.swingRange = h / 15 + rnd.nextInt((int) (h / 10));
        pos.swingSpeed = 0.03f * (h / 15 + rnd.nextInt((int) (h / 12)));
        im.setLayoutParams(lp);
    }

    /**
     * Per-image motion state: x and y are the resting position in pixels, w and h the size, vy the
     * vertical speed in pixels per second, and swing the seconds accumulated for the sideways
     * sway.
     */
    private static class AnimPos {
        public float x;
        public float y;
        public float w;
        public float h;
        public float vy;

        public float swingRange;
        public float swing;
        public float swingSpeed;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected void onEvent(OpenLink e) {
        InputStream ins = null;
        try {
            ins = getAssets().open(getGameName() + "/link.txt");
            String link = Helpers.convertStreamToString(ins);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link.trim()));
            startActivity(i);
        } catch (IOException ex) {
            Dbg.e(ex);
        } finally {
            Helpers.closeStream(ins);
        }
    }

    /**
     * Stores the display size in Scene before any screen renders; the animation code reads it back
     * through Scene.getSceneW and getSceneH.
     */
    private void setup() {
        Point outSize = new Point();

        getWindowManager().getDefaultDisplay().getSize(outSize);
        Scene.setWH(outSize.x, outSize.y);
        background.setImageDrawable(getDrawable("elementy/tlo.jpg"));
        setScreen(currentScreen);
    }

    /**
     * Screen ids stored in currentScreen and passed to setScreen.
     */
    private static final int SCREEN_START = 0;
    private static final int SCREEN_TYPE = 1;
    private static final int SCREEN_SIZE = 2;
    private static final int SCREEN_GAME = 3;
    private static final int SCREEN_SCORE = 4;

    /**
     * Stops any animation and renders the given screen into the container. Every screen except the
     * game screen drops the board and game scene, so leaving a game discards it; the game screen
     * keeps the board so a restored one can continue.
     */
    private void setScreen(int currentScreen) {
        animRunning = false;
        removeCallbacks();

        this.currentScreen = currentScreen;
        switch (currentScreen) {
            case SCREEN_START: {
                game = null;
                gameScene = null;
                StartScene start = new StartScene(this);
                start.render(container);
                break;
            }
            case SCREEN_TYPE: {
                game = null;
                gameScene = null;
                TypeScene ts = new TypeScene(this);
                ts.render(container);
                break;
            }
            case SCREEN_SIZE: {
                game = null;
                gameScene = null;
                SizeScene ss = new SizeScene(this);
                ss.render(container);
                break;
            }
            case SCREEN_GAME: {
                // startGame is posted rather than called, so it runs on a later pass of the main
                // looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                    }
                });
                break;
            }
            case SCREEN_SCORE: {
                game = null;
                gameScene = null;
                // Best times are stored per type and size, for example under score_1_4_3 for type
                // 1 with sizes 4 and 3. The default 99999999 makes the first finish a record.
                // Times are compared in whole seconds, so with 42 stored, 41 replaces it but 42
                // does not.
                String gameScoreTag = "score_" + gameType + "_" + gameSize1 + "_" + gameSize2;
                long last = Settings.i().getLong(gameScoreTag, 99999999);
                long curr = gameTime / 1000;
                if (curr < last) {
                    Settings.i().put(gameScoreTag, curr);
                }
                // The last argument tells the score scene whether this run set a new best.
                ScoreScene score = new ScoreScene(this, gameMoves, gameTime, curr < last);
                score.render(container);
                break;
            }
            default:
                gameScene = null;
                game = null;
                break;
        }
    }

    /**
     * Deals a fresh board only when none was restored, resetting the start time and move count
     * with it. The touch lock and the double-back flag are reset on every call.
     */
    private void startGame() {
        if (game == null) {
            gameStartTime = System.currentTimeMillis();
            gameMoves = 0;
            game = new GameItems(gameSize1, gameSize2);
            try {
                Dbg.i("filling...");
                fillGame();
                Dbg.i("fill done");
            } catch (IOException e) {
                Dbg.e(e);
                // A failed asset listing is logged, reported and shown in a toast, but the partly
                // filled board is still rendered.
                ExceptionHandler.incident(e);
                toast("Błąd");
            }
        }

        Dbg.i("create game");
        gameScene = new GameScene(this, game);
        Dbg.i("render game");
        gameScene.render(container);
        Dbg.i("start done");
        touchLock = 0;
        readyToExitFromGame = false;
    }

    final Random rnd = new Random();

    private void fillGame() throws IOException {
        List<String> arr1 = null;
        List<String> arr2 = null;
        // Number of pairs is half the product of the board's w and h, for example 8 for a 4 by 4
        // board. With an odd product, the last getRandom call finds both lists empty and throws.
        int count = game.w * game.h / 2;
        int type1, type2;

        // Type 0 pairs identical symbols, type 1 pairs a symbol with the photo of the same file
        // name, type 2 pairs identical photos, and any other type pairs a symbol or photo with its
        // association image. getRandom consumes arr1 and arr2.
        switch (gameType) {
            case 0: {
                arr1 = randSymbols(count);
                arr2 = new ArrayList<>(arr1);
                type1 = FlipSound.SYMBOL;
                type2 = FlipSound.SYMBOL;
                break;
            }
            case 1: {
                arr1 = randSymbols(count);
                arr2 = matchPhotos(arr1);
                type1 = FlipSound.SYMBOL;
                type2 = FlipSound.PHOTO;
                break;
            }
            case 2: {
                arr1 = randPhotos(count);
                arr2 = new ArrayList<>(arr1);
                type1 = FlipSound.PHOTO;
                type2 = FlipSound.PHOTO;
                break;
            }
            default: {
                arr1 = randSymbolsPhotos(count);
                arr2 = matchFragments(arr1);
                type1 = FlipSound.SYMBOL;
                type2 = FlipSound.ASSOCIATION;
                break;
            }
        }
        Dbg.i("arrays filled");
        // Every cell gets a random remaining item; the second element of the pair says which list
        // it came from and so picks its flip sound type.
        for (int x = 0; x < game.w; x++) {
            for (int y = 0; y < game.h; y++) {
                GameItems.GameItem gi = game.getDirect(x, y);
                Pair<String, Integer> pr = getRandom(arr1, arr2);
                gi.set(pr.second == 0 ? type1 : type2, pr.first);
            }
        }
        Dbg.i("game set");
    }

    /**
     * Flips a coin between the two lists and removes a random element from the chosen one; if that
     * list is empty the loop flips again. The returned integer is 0 for arr1 and 1 for arr2.
     */
    private Pair<String, Integer> getRandom(List<String> arr1, List<String> arr2) {
        String ret = null;
        int w = 0;
        while (ret == null) {
            if (arr1.size() == 0 && arr2.size() == 0) {
                throw new RuntimeException("bad data set");
            }
            if (rnd.nextBoolean()) {
                if (arr1.size() != 0) {
                    ret = arr1.remove(rnd.nextInt(arr1.size()));
                    w = 0;
                }
            } else {
                if (arr2.size() != 0) {
                    ret = arr2.remove(rnd.nextInt(arr2.size()));
                    w = 1;
                }
            }
        }
        Dbg.i("Rnd3: " + ret);
        return new Pair<>(ret, w);
    }

    /**
     * Listed names come back prefixed with the folder, giving paths such as symbole/name relative
     * to the game root.
     */
    private List<String> list(String path) throws IOException {
        String[] list = getAssets().list(getGameName() + "/" + path);
        ArrayList<String> ret = new ArrayList<>(list.length);
        for (String s : list) {
            ret.add(path + "/" + s);
        }
        return ret;
    }

    /**
     * Draws count distinct files without replacement; with fewer files than count, nextInt
     * receives zero and throws.
     */
    private List<String> randSymbols(int count) throws IOException {
        List<String> list = list("symbole");
        List<String> ret = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ret.add(list.remove(rnd.nextInt(list.size())));
        }
        return ret;
    }

    private List<String> randPhotos(int count) throws IOException {
        List<String> list = list("zdjecia");
        List<String> ret = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ret.add(list.remove(rnd.nextInt(list.size())));
        }
        return ret;
    }

    /**
     * Half the pairs, rounded down, are symbols and the rest are photos; count 5 gives 2 symbols
     * and 3 photos. A photo is skipped when a symbol with the same file name was already chosen,
     * so matchFragments yields distinct association paths. Running out of photos throws.
     */
    private List<String> randSymbolsPhotos(int count) throws IOException {
        List<String> s = list("symbole");
        List<String> symbs = new ArrayList<>(count);
        for (int i = 0; i < count / 2; i++) {
            symbs.add(s.remove(rnd.nextInt(s.size())));
        }
        List<String> p = list("zdjecia");
        List<String> phots = new ArrayList<>(count);
        while (phots.size() < count - symbs.size()) {
            if (p.size() == 0) {
                throw new RuntimeException("bad data set 2");
            }
            String photo = p.remove(rnd.nextInt(p.size()));
            if (!symbs.contains("symbole/" + new File(photo).getName())) {
                phots.add(photo);
            }
        }
        Dbg.i("Part 1: " + symbs.size());
        Dbg.i("Part 2: " + phots.size());
        symbs.addAll(phots);
        return symbs;
    }

    /**
     * Keeps the file name and swaps the folder, so symbole/x.png becomes zdjecia/x.png; each photo
     * must share its symbol's file name.
     */
    private List<String> matchPhotos(List<String> arr) {
        List<String> ret = new ArrayList<>(arr.size());
        for (String s : arr) {
            ret.add("zdjecia/" + new File(s).getName());
        }
        return ret;
    }

    /**
     * Swaps the folder for skojarzenia while keeping the file name, so symbols and photos alike
     * map to the association image of the same name.
     */
    private List<String> matchFragments(List<String> arr) {
        List<String> ret = new ArrayList<>(arr.size());
        for (String s : arr) {
            ret.add("skojarzenia/" + new File(s).getName());
        }
        return ret;
    }

    /**
     * Set by the first back press on the game screen; startGame clears it.
     */
    boolean readyToExitFromGame;

    /**
     * Back walks the screens: type returns to start, size to type, and score to start. On the game
     * screen the first press only shows a toast and the second leaves to the size screen. During
     * the celebration, back ends it and shows the score. On the start screen the default handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (currentScreen) {
                case SCREEN_START:
                    break;
                case SCREEN_TYPE: {
                    setScreen(SCREEN_START);
                    return true;
                }
                case SCREEN_SIZE: {
                    setScreen(SCREEN_TYPE);
                    return true;
                }
                case SCREEN_GAME: {
                    if (!readyToExitFromGame) {
                        readyToExitFromGame = true;
                        Toast.makeText(getApplication(), "Aby zakończyć grę, naciśnij wstecz jeszcze raz", Toast.LENGTH_LONG).show();
                        return true;
                    } else {
                        setScreen(SCREEN_SIZE);
                    }
                    return true;
                }
                case SCREEN_SCORE: {
                    if (animRunning) {
                        setScreen(SCREEN_SCORE);
                        return true;
                    } else {
                        setScreen(SCREEN_START);
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toast(String string) {
        Toast.makeText(getApplication(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the view's touch listener. On ACTION_DOWN it fires the listener at once, not on
     * release, and shifts the view 10 pixels right and down until ACTION_UP or ACTION_CANCEL
     * clears the shift. Other actions return false, so the view's own handling sees them.
     */
    void setClickable(View v, final View.OnClickListener listener) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TranslateAnimation ta = new TranslateAnimation(0, 10, 0, 10);
                    ta.setFillAfter(true);
                    v.startAnimation(ta);
                    listener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.clearAnimation();
                } else {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL)
                        v.clearAnimation();
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Loads an image from the game's asset folder. Returns null when there is no activity context
     * or when the asset cannot be opened; the latter is also logged and reported.
     */
    public static Drawable getDrawable(String name) {
        Drawable drawable = null;
        InputStream ims = null;
        try {
            if (context == null) {
                return null;
            }
            String path = getGameName() + "/" + name;
            Dbg.i("get drawable: " + path);
            ims = context.getAssets().open(path);
            drawable = Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            Dbg.e(ex);
            ExceptionHandler.incident(ex);
        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    Dbg.e(e);
                }
            }
        }
        return drawable;
    }

    public static void setType(int i) {
        gameType = i;
    }

    public static void setSize(int i, int j) {
        gameSize1 = i;
        gameSize2 = j;
    }

    public static int getType() {
        return gameType;
    }

    /**
     * Portrait swaps the two sizes: after setSize(3, 4), a portrait screen has 4 rows and 3
     * columns and a landscape one has 3 rows and 4 columns.
     */
    public static int getRows() {
        return Scene.isPortrait() ? gameSize2 : gameSize1;
    }

    public static int getCols() {
        return Scene.isPortrait() ? gameSize1 : gameSize2;
    }

    /**
     * Corner radius for the frame rings built by makeBackground.
     */
    static float round = 10;
    static float round2 = 5;
    /**
     * Default frame styles, replaced in onCreate by the values in menu.txt, przycisk1.txt and
     * przycisk2.txt when those files can be read.
     */
    static int fcolorm = 0x88ffffff;
    static int bcolorm = 0x55ffffff;
    static int paddingm = 10;
    static int fcolor1 = 0x88ffffff;
    static int bcolor1 = 0x55ffffff;
    static int padding1 = 10;
    static int fcolor2 = 0x88ffffff;
    static int bcolor2 = 0x55ffffff;
    static int padding2 = 10;

    /**
     * Builds a two-layer frame: a ring in fcolor with rounded outer corners and a rounded hole
     * inset by padding on each side, then a solid bcolor fill with corner radius padding. Because
     * the ring sets padding, LayerDrawable by default insets the fill layer by it, so the fill
     * sits inside the ring's hole.
     */
    public static LayerDrawable makeBackground(int fcolor, int bcolor, int padding) {
        StringBuffer sb = new StringBuffer(32);
        sb.append(fcolor).append(bcolor).append(padding);
        String id = sb.toString();
        if (layersMap.containsKey(id)) {
            return layersMap.get(id);
        }

        RectF insets = new RectF(padding, padding, padding, padding);
        RoundRectShape rect = new RoundRectShape(
                new float[]{round, round, round, round, round, round, round, round},
                insets,
                new float[]{round, round, round, round, round, round, round, round}
        );
        ShapeDrawable frame = new ShapeDrawable(rect);
        frame.getPaint().setColor(fcolor);
        frame.setPadding(padding, padding, padding, padding);
        PaintDrawable solid = new PaintDrawable(bcolor);
        solid.setCornerRadius(padding);
        return new LayerDrawable(new Drawable[]{frame, solid});
    }


    public static Drawable basicFrame() {
        return makeBackground(fcolorm, bcolorm, paddingm);
    }

    public static Drawable buttonFrame() {
        return makeBackground(fcolor1, bcolor1, padding1);
    }

    public static Drawable clearedFrame() {
        return makeBackground(fcolor2, bcolor2, padding2);
    }

    /**
     * Nesting counter: each lockTouch must be matched by one unlockTouch, and touches are allowed
     * only at zero. startGame resets it to zero for every new game scene.
     */
    static private int touchLock = 0;

    public static boolean canTouch() {
        return touchLock == 0;
    }

    public static void lockTouch() {
        touchLock++;
    }

    public static void unlockTouch() {
        touchLock--;
    }

    /**
     * Moves counted from ButtonClicked events and elapsed millis set by finito; startGame zeroes
     * the moves for a new board, and setScreen shows both on the score screen.
     */
    int gameMoves = 125889;
    long gameTime = 12000000;
}
