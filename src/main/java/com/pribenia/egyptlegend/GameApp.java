/*
 * Runs the game's screen flow on top of the libGDX Game class. create() queues config, sound and
 * settings loading behind a splash screen, and the "splash_finish" key passed to showScreen builds
 * every other screen. Screens then call back through showScreen, hideScreen, goBack and
 * transitionTo with string keys, which switch the current screen or forward to the platform
 * callback. The sound player and platform callback are static, so code without a GameApp reference
 * can reach them.
 */
package com.pribenia.egyptlegend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.pribenia.egyptlegend.happen.HappenScheduler;
import com.pribenia.egyptlegend.level.LevelData;
import com.pribenia.egyptlegend.screen.GameScreen;
import com.pribenia.egyptlegend.screen.HelpScreen;
import com.pribenia.egyptlegend.screen.LevelSelectScreen;
import com.pribenia.egyptlegend.screen.LoadScreen;
import com.pribenia.egyptlegend.screen.MainScreen;
import com.pribenia.egyptlegend.screen.ModeScreen;
import com.pribenia.egyptlegend.screen.PauseScreen;
import com.pribenia.egyptlegend.screen.ScreenNavigator;
import com.pribenia.egyptlegend.screen.SplashScreen;
import com.pribenia.egyptlegend.tool.GameAssets;
import com.pribenia.egyptlegend.tool.GameSettings;
import com.pribenia.egyptlegend.tool.PlatformCallback;
import com.pribenia.egyptlegend.tool.SoundPlayer;

public final class GameApp extends Game implements ScreenNavigator {
    /**
     * Shared statically and null until create() assigns it.
     */
    public static SoundPlayer soundPlayer = null;
    /**
     * Set by the constructor and may be null; each use in showScreen checks for null first.
     */
    public static PlatformCallback platformCallback = null;
    private SplashScreen splashScreen;
    private MainScreen menuScreen;
    private ModeScreen modeScreen;
    private HelpScreen helpScreen;
    private LoadScreen loadScreen;
    private LevelSelectScreen challengeScreen;
    private LevelSelectScreen storyScreen;
    private GameAssets mainConfig;
    private GameAssets loadingConfig;
    private GameAssets animConfig;
    /**
     * True from construction until the end of create().
     */
    private boolean pendingInit = false;
    long frameDelay = 22;
    /**
     * Cleared after the first call to render().
     */
    boolean firstFrame = true;
    private String startKey;

    public GameApp(PlatformCallback callback, String startKey) {
        // Only stores its arguments; no screen or asset exists until libGDX calls create().
        this.pendingInit = true;
        platformCallback = callback;
        this.startKey = startKey;
    }

    @Override
    public final void create() {
        // The three configs are built and queued before setScreen(this.splashScreen) so the splash screen has
        // all of its tasks from the first frame.
        this.mainConfig = new GameAssets("data/main.cfg");
        this.loadingConfig = new GameAssets("data/loading.cfg");
        this.animConfig = new GameAssets("data/anim.cfg");
        soundPlayer = new SoundPlayer("data/ad/ad.cfg");
        this.splashScreen = new SplashScreen(this);
        this.splashScreen.addTask(this.loadingConfig);
        this.splashScreen.addTask(this.mainConfig);
        this.splashScreen.addTask(this.animConfig);
        this.splashScreen.addTask(soundPlayer);
        this.splashScreen.setLoader(this.loadingConfig);
        setScreen(this.splashScreen);
        // Settings load with the key given to the constructor, after the splash screen is already
        // current.
        GameSettings.getInstance().load(this.startKey);
        GameSettings.getInstance().loadRecord("story", 72);
        GameSettings.getInstance().loadRecord("challenge", 72);
        GameSettings.getInstance().loadRecord("shop", 12);
        // The shop record must be loaded by the line above before its value can set the scheduler
        // weights.
        HappenScheduler.setHappenWeights(GameSettings.getInstance().getRecord("shop"));
        // Asks libGDX for a frame, which matters when continuous rendering is off.
        Gdx.graphics.requestRendering();
        this.pendingInit = false;
    }

    @Override
    public final void dispose() {
        // soundPlayer is static. After this call it still holds the disposed player until create()
        // assigns a new one.
        soundPlayer.dispose();
        this.mainConfig.dispose();
        this.loadingConfig.dispose();
        this.animConfig.dispose();
    }

    /**
     * This empty override replaces Game.resize, so the current screen never receives size changes.
     */
    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void render() {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Only the colour buffer is cleared each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Replaces Game.render so the clear comes first; getScreen() is not null here because
        // create() sets the splash screen before libGDX renders a frame.
        getScreen().render(Gdx.graphics.getDeltaTime());
        this.firstFrame = false;
    }

    /**
     * True only while a MainScreen is current.
     */
    public final boolean isMainScreenShown() {
        return getScreen() instanceof MainScreen;
    }

    @Override
    public final void pause() {
        // This override replaces Game.pause, which would forward to any screen, so only a
        // GameScreen hears the event; resume() behaves the same way.
        if (getScreen() instanceof GameScreen) {
            getScreen().pause();
            // Music is stopped only when getScreen() is a GameScreen; other screens keep playing.
            soundPlayer.stopMusic(0);
        }
    }

    @Override
    public final void resume() {
        if (getScreen() instanceof GameScreen) {
            getScreen().resume();
        }
    }

    /**
     * Needs a current screen, since equals is called on getScreen(); a screen field that is not
     * built yet reaches setScreen as null.
     */
    private void switchScreen(Screen screen) {
        // This skips re-entering the screen that getScreen() already returns, so show and hide hooks do
        // not fire twice.
        if (!getScreen().equals(screen)) {
            setScreen(screen);
        }
    }

    @Override
    public final void showScreen(String name) {
        // Builds every screen except the splash and then shows the menu; the other branches read
        // these fields, so this key must arrive before them.
        if (name.equals("splash_finish")) {
            this.menuScreen = new MainScreen(this, this.mainConfig, this.animConfig);
            this.modeScreen = new ModeScreen(this, this.mainConfig);
            this.loadScreen = new LoadScreen(this, this.mainConfig, this.animConfig);
            this.helpScreen = new HelpScreen(this, this.mainConfig);
            this.storyScreen = new LevelSelectScreen(this, this.mainConfig, "story");
            this.challengeScreen = new LevelSelectScreen(this, this.mainConfig, "challenge");
            // Both level-select screens build their levels now, so they are ready before the user
            // opens them.
            this.challengeScreen.buildLevels();
            this.storyScreen.buildLevels();
            switchScreen(this.menuScreen);
        } else if (name.equals("mode_level")) {
        } else {
            // The mode_level and show_shop keys have empty branches, and any key not matched below
            // also does nothing.
            if (name.equals("load_finish")) {
                // Shows the screen held by loadScreen, not loadScreen itself; goBack returns to
                // the same screen from a PauseScreen.
                switchScreen(this.loadScreen.getScreen());
            } else if (name.equals("over_menu")) {
                switchScreen(this.menuScreen);
            } else if (name.equals("show_shop")) {
            } else {
                if (name.equals("re_menu")) {
                    switchScreen(this.menuScreen);
                } else if (name.equals("show_help")) {
                    switchScreen(this.helpScreen);
                } else if (name.equals("show_share")) {
                    // Platform actions are skipped without error when no callback was given.
                    if (platformCallback != null) {
                        platformCallback.share();
                    }
                } else if (name.equals("show_more")) {
                    if (platformCallback != null) {
                        platformCallback.showMoreGames();
                    }
                } else if (name.equals("show_shop_buy")) {
                    if (platformCallback != null) {
                        platformCallback.buy();
                    }
                } else if (name.equals("show_rate") && platformCallback != null) {
                    platformCallback.rate();
                }
            }
        }
    }

    @Override
    public final void goBack() {
        // On the main menu, back does nothing here.
        if (!(getScreen() instanceof MainScreen)) {
            if (getScreen() instanceof LevelSelectScreen) {
                switchScreen(this.menuScreen);
            } else if (getScreen() instanceof GameScreen) {
                // Back during play pauses the game screen and does not leave it.
                getScreen().pause();
            } else if (getScreen() instanceof ModeScreen) {
                switchScreen(this.menuScreen);
            } else if (getScreen() instanceof PauseScreen) {
                switchScreen(this.loadScreen.getScreen());
                // The level screen is shown again first, then resume() is called on it to resume play.
                this.loadScreen.getScreen().resume();
            } else if (getScreen() instanceof HelpScreen) {
                switchScreen(this.menuScreen);
            }
        }
    }

    @Override
    public final void hideScreen(String name, int level) {
        // Leaving the menu leads to the mode screen.
        if (name.equals("main_hide")) {
            switchScreen(this.modeScreen);
        } else if (name.equals("challenge")) {
            // The challenge and story branches differ only in the key passed to setLoader.
            this.loadScreen.setLevel(level);
            // The stage path is built from the world string of the level as
            // "data/sg<world>/stage1.cfg". A fresh GameAssets is made on every entry.
            this.loadScreen.setLoader(new GameAssets("data/sg" + LevelData.getWorldString(level) + "/stage1.cfg"), "challenge");
            switchScreen(this.loadScreen);
        } else if (name.equals("story")) {
            this.loadScreen.setLevel(level);
            // If LevelData.getWorldString(level) returned "3", the loader would read
            // data/sg3/stage1.cfg with the key "story".
            this.loadScreen.setLoader(new GameAssets("data/sg" + LevelData.getWorldString(level) + "/stage1.cfg"), "story");
            switchScreen(this.loadScreen);
        }
    }

    @Override
    public final void transitionTo(String levelKey, int level) {
        // Takes the mode key from the caller, so any key reaches setLoader; otherwise it matches
        // the level branches of hideScreen, except that the loader is set before the level.
        this.loadScreen.setLoader(new GameAssets("data/sg" + LevelData.getWorldString(level) + "/stage1.cfg"), levelKey);
        this.loadScreen.setLevel(level);
        switchScreen(this.loadScreen);
    }
}
