/*
 * Runs the main menu. show sets up the virtual-viewport camera, ads, first-launch save data,
 * button textures and looping background music, and render draws the background with the play,
 * music and sound buttons, tinting a toggle while its setting is off. touchUp maps a tap to the
 * button rectangles: play opens LevelScreen, music stops or starts the track and flips the stored
 * flag, and sound only flips its flag. Settings live in the "saves" preferences and count as on
 * when missing; releasing BACK or W exits the process.
 */
package states;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import multipleScreens.MultipleVirtualViewportBuilder;
import multipleScreens.OrthographicCameraWithVirtualViewport;
import multipleScreens.VirtualViewport;

public class MainMenuScreen implements Screen, InputProcessor {

    private Preferences prefs;

    boolean ads = false;

    MyGame game;
    /**
     * Pixels per virtual unit, set in resize; they stay zero until then, so every tap misses every
     * button.
     */
    private float densityX, densityY;
    private Texture maximumAreaSprite, maximumAreaSprite2, playBtn, musicBtn, soundBtn;

    private OrthographicCameraWithVirtualViewport camera;
    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    private SpriteBatch spriteBatch;

    private Music music;

    public MainMenuScreen(MyGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(480, 800, 600, 854);
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setCatchBackKey(true);
        camera = new OrthographicCameraWithVirtualViewport(virtualViewport);
        camera.position.set(0, 0, 0);

        // Ads are shown and an interstitial is requested each time the menu appears.
        game.showAds();
        game.showInterAds();

        spriteBatch = new SpriteBatch();

        Gdx.gl.glLineWidth(3);

        prefs = Gdx.app.getPreferences("saves");

        // first launch: unlock the first level
        if (!prefs.getBoolean("firstTime")) {
            // A missing key reads as false, so this block runs only once per save file, and flush
            // persists both values immediately.
            prefs.putInteger("lvl", 1);
            prefs.putBoolean("firstTime", true);
            prefs.flush();
        }

        maximumAreaSprite2 = game.manager.get("background2.png");
        maximumAreaSprite2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        playBtn = game.manager.get("playBTN.png");

        musicBtn = game.manager.get("music_btn.png");
        soundBtn = game.manager.get("sounds_btn.png");

        playBtn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        musicBtn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        soundBtn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Gdx.input.setInputProcessor(this);

        // The track comes from the manager, so the loading screen must already have loaded it.
        music = game.manager.get("background.mp3", Music.class);
        music.setLooping(true);

        // A missing key counts as on, so a fresh install starts with music.
        if (prefs.getBoolean("music", true))
            music.play();
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.setTitle("Froggy Pop v0.5 -- FPS: " + Gdx.graphics.getFramesPerSecond());

        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();

        spriteBatch.draw(maximumAreaSprite2, -300, -427, 600, 854);
        spriteBatch.draw(playBtn, -90, -140, 180, 70);

        if (prefs.getBoolean("music", true))
            spriteBatch.draw(musicBtn, -80, -220, 70, 70);
        else {
            // In the off state, green is lowered to 0.8, then the batch is reset to white so later
            // draws are untinted.
            spriteBatch.setColor(1f, 0.8f, 1f, 1);
            spriteBatch.draw(musicBtn, -80, -220, 70, 70);
            spriteBatch.setColor(1f, 1f, 1f, 1);
        }

        if (prefs.getBoolean("sound", true))
            spriteBatch.draw(soundBtn, 10, -220, 70, 70);
        else {
            spriteBatch.setColor(1f, 0.8f, 1f, 1);
            spriteBatch.draw(soundBtn, 10, -220, 70, 70);
            spriteBatch.setColor(1f, 1f, 1f, 1);
        }

        spriteBatch.end();

    }

    @Override
    public void resize(int width, int height) {
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setVirtualViewport(virtualViewport);
        camera.updateViewport();

        camera.position.set(0, 0, 0);

        densityX = (Gdx.graphics.getWidth() / camera.viewportWidth);
        densityY = (Gdx.graphics.getHeight() / camera.viewportHeight);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.W) {
            // Ends the whole process rather than switching screens.
            System.exit(0);
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Center-origin pixel coordinates with y pointing up, matching inBounds, which scales the
        // rectangles by density.
        int xx = screenX - Gdx.graphics.getWidth() / 2;
        int yy = Gdx.graphics.getHeight() / 2 - screenY;


        // The three checks are separate ifs, but the rectangles are disjoint, so one tap triggers
        // at most one action.
        if (inBounds(xx, yy, -90, -140, 180, 70)) {
            game.setScreen(new LevelScreen(game));
        }
        if (inBounds(xx, yy, -80, -220, 70, 70)) {
            // The old flag decides the action, and it is flipped only afterwards, with the same
            // default of true.
            if (prefs.getBoolean("music", true)) {
                music.stop();
            } else
                music.play();
            prefs.putBoolean("music", !prefs.getBoolean("music", true));
            prefs.flush();
        }

        if (inBounds(xx, yy, 10, -220, 70, 70)) {
            // Only the stored flag changes; nothing here plays a sound.
            prefs.putBoolean("sound", !prefs.getBoolean("sound", true));
            prefs.flush();
        }


        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    /**
     * The same strict hit test as LevelScreen, so a tap exactly on an edge misses.
     */
    public boolean inBounds(int xx, int yy, int x, int y, int w, int h) {
        if (xx > x * densityX) {
            if (xx < (x + w) * densityX) {
                if (yy > y * densityY) {
                    if (yy < (y + h) * densityY)
                        return true;
                }
            }
        }
        return false;
    }
}
