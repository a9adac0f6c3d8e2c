/*
 * Shows the level-select grid: twelve buttons in four rows of three over a centered background,
 * each dimmed while its level number exceeds the unlocked level stored under "lvl" in the "saves"
 * preferences. A tap is converted to center-origin pixels and tested against each unlocked
 * button's rectangle, scaled by the densities that resize computes; a hit opens GameScreen for
 * that level. Releasing BACK or W returns to the main menu.
 */
package states;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import multipleScreens.MultipleVirtualViewportBuilder;
import multipleScreens.OrthographicCameraWithVirtualViewport;
import multipleScreens.VirtualViewport;

public class LevelScreen implements Screen, InputProcessor {


    enum GameState {
        Ready, Running, Paused, GameOver, NextLevel
    }

    MyGame game;
    private Preferences prefs;

    boolean ads = false;


    GameState state = GameState.Ready;


    /**
     * Screen pixels per virtual unit, set in resize; while both are 0, inBounds rejects every
     * touch, since xx > 0 and xx < 0 cannot both hold.
     */
    private float densityX, densityY;
    private Texture maximumAreaSprite, background, button;

    private OrthographicCameraWithVirtualViewport camera;
    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    private SpriteBatch spriteBatch;


    public LevelScreen(MyGame game) {
        this.game = game;
    }

    @Override
    public void show() {
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(480, 800, 600, 854);
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setCatchBackKey(true);
        camera = new OrthographicCameraWithVirtualViewport(virtualViewport);
        camera.position.set(0, 0, 0);

        // Ads are hidden and then an interstitial is requested on every entry to this screen.
        game.hideAds();
        game.showInterAds();

        spriteBatch = new SpriteBatch();

        prefs = Gdx.app.getPreferences("saves");

        maximumAreaSprite = game.manager.get("levelSelectBack.png");

        Gdx.input.setInputProcessor(this);

    }

    @Override
    public void render(float delta) {
        Gdx.graphics.setTitle("Froggy Pop v0.5 -- FPS: " + Gdx.graphics.getFramesPerSecond());

        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        // The background spans -300..300 by -427..427, centered on the camera at the origin.
        spriteBatch.draw(maximumAreaSprite, -300, -427, 600, 854);

        int i, j;
        // Row i, column j is level j + 1 + 3i, so row 1, column 2 is level 6; columns start at x
        // -228, -66 and 96, and rows at y 130, 0, -130 and -260, so the 130 by 110 buttons never
        // overlap.
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                // locked levels are drawn half transparent
                if (prefs.getInteger("lvl") < (j + 1 + i * 3))
                    spriteBatch.setColor(spriteBatch.getColor().r, spriteBatch.getColor().g, spriteBatch.getColor().b, 0.5F);

                button = game.manager.get("ui/btn" + (j + 1 + i * 3) + ".png");
                button.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                spriteBatch.draw(button, j * 162 - 228, i * -130 + 130, 130, 110);
            }
        }
        spriteBatch.setColor(spriteBatch.getColor().r, spriteBatch.getColor().g, spriteBatch.getColor().b, 1);

        spriteBatch.end();


    }

    @Override
    public void resize(int width, int height) {
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setVirtualViewport(virtualViewport);
        camera.updateViewport();

        camera.position.set(0, 0, 0);

        // For example, a 960-pixel-wide window with a 480-unit viewport gives densityX 2.
        densityX = (Gdx.graphics.getWidth() / camera.viewportWidth);
        densityY = (Gdx.graphics.getHeight() / camera.viewportHeight);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        state = GameState.Paused;
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {

        // Only the batch is freed; the textures stay owned by game.manager.
        spriteBatch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // BACK reaches this handler because show makes the input catch it.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.W) {
            game.setScreen(new MainMenuScreen(game));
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
        // Moves the origin to the screen center with y pointing up, still in pixels: on a 480 by
        // 800 screen, a touch at (240, 400) becomes (0, 0).
        int xx = screenX - Gdx.graphics.getWidth() / 2;
        int yy = Gdx.graphics.getHeight() / 2 - screenY;


        int i, j;
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                if (prefs.getInteger("lvl") < (j + 1 + i * 3))
                    continue;
                if (inBounds(xx, yy, j * 162 - 228, i * -130 + 130, 130, 110)) {
                    game.setScreen(new GameScreen(game, j + 1 + i * 3));
                    // break leaves only the inner loop, but the rectangles are disjoint, so no
                    // second button can match.
                    break;
                }
            }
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
     * Scales the virtual rectangle to pixels instead of converting the touch to virtual units; the
     * strict comparisons make a touch exactly on an edge miss.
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
