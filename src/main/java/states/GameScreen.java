/*
 * Runs one level of the bubble shooter. show() sets up the camera, reads the level file into grid
 * and picks the first shot, and render() draws the scene and then calls update() while the state
 * is Running. update() finds when the flying shot touches the grid or the top, joins it, drops a
 * same-colour group of three or more, and removes dropped bubbles once they leave the screen.
 * touchUp either shoots or presses panel buttons, using the pixel densities that only resize()
 * sets. Progress and the music and sound switches are kept in the "saves" preferences shared with
 * the other screens.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import multipleScreens.MultipleVirtualViewportBuilder;
import multipleScreens.OrthographicCameraWithVirtualViewport;
import multipleScreens.VirtualViewport;
import objects.Bubble;
import objects.Player;
import states.LevelScreen.GameState;

/**
 * One level: the grid read from levels/N.txt, the bubble to shoot at the cannon, and the paused,
 * failed and completed panels.
 */
public class GameScreen implements Screen, InputProcessor {

    // The top of the play area, and the line that no bubble may join the grid below.
    static final int TOP = 400, BOUND = -160;
    /**
     * The highest level. won() never saves a higher unlock than this, and "next" on this level
     * leads to level select.
     */
    static final int LAST_LEVEL = 12;

    MyGame game;
    private Preferences prefs;
    private final int level;

    /**
     * Only pause(), keyUp, the resume button, join() and won() change this, and update() runs only
     * while it is Running.
     */
    GameState state = GameState.Running;

    /**
     * Pixels per world unit, zero until resize() runs. A 480x800 window with a 480x800 viewport
     * gives 1 and 1.
     */
    private float densityX, densityY;

    private OrthographicCameraWithVirtualViewport camera;
    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    private SpriteBatch spriteBatch;

    private Music music;
    private Player player;
    private final Random random = new Random();

    /**
     * Package-visible so that tests can lay out their own bubbles. Dropped bubbles stay in it
     * until they fall below the screen.
     */
    List<Bubble> grid;
    // The bubble at the cannon, or in flight; null while no colour is left to shoot.
    Bubble current;

    public GameScreen(MyGame game, int level) {
        this.game = game;
        this.level = level;
    }

    @Override
    public void show() {
        // The maximum area is the 600x854 that the background is drawn over.
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(480, 800, 600, 854);
        // For example, a 1080x2400 screen has aspect 0.45, and 480 / 0.45 = 1066.7 is at least
        // 800, so the viewport is 480x1066.7.
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Catching the back key lets keyUp use it to pause instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        camera = new OrthographicCameraWithVirtualViewport(virtualViewport);
        // With the camera at the origin, world (0,0) is the centre of the screen, which is the
        // point that touchUp measures from.
        camera.position.set(0, 0, 0);

        game.hideAds();

        spriteBatch = new SpriteBatch();

        prefs = Gdx.app.getPreferences("saves");
        // The music must already be in the shared asset manager, and so must every texture that
        // texture() fetches.
        music = game.manager.get("background.mp3", Music.class);
        player = new Player(-90, -370, game);

        // Each line is a row of colour codes. Rows are width - 5 apart, odd rows shifted by half
        // a step, and neighbours 38 apart so that their circles overlap.
        grid = new ArrayList<Bubble>();
        // Trimming and splitting on any whitespace keeps a trailing newline or a blank line from
        // making an empty row.
        String[] rows = Gdx.files.internal("levels/" + level + ".txt").readString().trim().split("\\s+");
        for (int row = 0; row < rows.length; row++) {
            for (int column = 0; column < rows[row].length(); column++) {
                // Each character becomes one bubble of that colour code. For example, row 1,
                // column 2 gives x = -240 + 76 + 19 = -145 and y = 400 - 40 - 35 = 325.
                grid.add(new Bubble(-240 + 38 * column + 19 * (row % 2), TOP - 40 - 35 * row,
                        rows[row].substring(column, column + 1), false, game));
            }
        }
        // This is null if the level file held no bubbles.
        current = nextBubble();

        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();

        spriteBatch.draw(texture("background.png"), -300, -427, 600, 854);
        spriteBatch.draw(texture("bound.png"), -240, BOUND, 480, 4);
        spriteBatch.draw(texture("cannon.png"), -50, -290, 100, 100);
        player.draw(spriteBatch, delta);

        // The state is read once, so the whole frame is drawn in one mode even if update() changes
        // the state afterwards.
        boolean running = state == GameState.Running;
        for (Bubble bubble : grid)
            drawBubble(bubble, running, delta);
        if (current != null)
            drawBubble(current, running, delta);
        // The hands are drawn after the bubbles so that they cover them.
        player.drawHands(spriteBatch, delta);

        if (!running)
            drawPanel();

        spriteBatch.end();

        // While a panel shows, update() is skipped, so nothing joins, pops or falls until play
        // resumes.
        if (running)
            update();
    }

    /**
     * Bubble.draw moves a bubble too, so outside play it is drawn where it stands instead.
     */
    private void drawBubble(Bubble bubble, boolean running, float delta) {
        if (running)
            bubble.draw(spriteBatch, delta, 0);
        else
            spriteBatch.draw(texture("bubble" + bubble.getColor() + ".png"), bubble.getX(), bubble.getY(), bubble.width, bubble.width);
    }

    private void drawPanel() {
        spriteBatch.draw(texture("alpha.png"), -300, -427, 600, 854);
        spriteBatch.draw(texture("ui/table.png"), -200, -200, 400, 420);
        String title = state == GameState.Paused ? "paused" : state == GameState.GameOver ? "failed" : "completed";
        spriteBatch.draw(texture("ui/" + title + ".png"), -150, 110, 300, 80);

        String[] buttons = buttons();
        // Button i spans x from -150 + 105i to -60 + 105i, and y from -20 to 70. touchUp tests the
        // same rectangles, so the order that buttons() returns fixes both where each button is
        // drawn and which action it triggers.
        for (int i = 0; i < buttons.length; i++)
            spriteBatch.draw(texture("ui/" + buttons[i] + ".png"), -150 + 105 * i, -20, 90, 90);

        if (state == GameState.Paused) {
            drawToggle("music", -80);
            drawToggle("sound", 10);
        }
    }

    /**
     * A switched-off toggle is tinted as on the main menu.
     */
    private void drawToggle(String key, int x) {
        // An unset key counts as on.
        if (!prefs.getBoolean(key, true))
            spriteBatch.setColor(1f, 0.8f, 1f, 1);
        spriteBatch.draw(texture("ui/" + key + ".png"), x, -140, 70, 70);
        // Resetting the tint keeps it from colouring everything drawn after the toggle.
        spriteBatch.setColor(1f, 1f, 1f, 1);
    }

    private String[] buttons() {
        if (state == GameState.NextLevel)
            return new String[]{"next", "restart", "exit"};
        if (state == GameState.GameOver)
            return new String[]{"restart", "exit"};
        return new String[]{"resume", "restart", "exit"};
    }

    private Texture texture(String name) {
        return game.manager.get(name, Texture.class);
    }

    private void update() {
        // A flying bubble stops on touching the grid or at the top, and joins the grid there.
        if (current != null && current.moving) {
            boolean stop = current.getY() >= TOP - current.width;
            for (Bubble bubble : grid)
                stop = stop || current.inTouch(bubble);
            if (stop)
                join();
        }

        // A dropped bubble leaves the grid once it is below the screen.
        for (int i = grid.size() - 1; i >= 0; i--) {
            Bubble bubble = grid.get(i);
            // A bubble counts as below the screen once its top edge is under the bottom edge at
            // -viewportHeight / 2, for example -400 for an 800-high viewport.
            if (bubble.canCleared() && bubble.getY() + bubble.width < -camera.viewportHeight / 2)
                grid.remove(i);
        }

        // The state check matters because join() may have just set GameOver in this same call.
        if (state == GameState.Running && grid.isEmpty())
            won();
    }

    private void join() {
        Bubble shot = current;
        shot.moving = false;
        current = null;
        grid.add(shot);

        // Mark the same-colour group that touches the shot. The marks last until the next draw().
        shot.remove();
        // The count starts at 1 for the shot, which shot.remove() has just marked. Each pass over
        // the grid marks every unmarked bubble of the shot's colour that touches a marked one, and
        // passes repeat until one adds nothing. A shot touching one match that touches a second
        // ends with group 3.
        int group = 1;
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Bubble marked : grid) {
                if (!marked.isDelete())
                    continue;
                for (Bubble bubble : grid) {
                    if (!bubble.isDelete() && bubble.getColor().equals(shot.getColor()) && marked.inTouch(bubble)) {
                        bubble.remove();
                        group++;
                        grew = true;
                    }
                }
            }
        }
        // Only a group of three or more drops. A smaller group keeps its marks until draw() clears
        // them.
        if (group >= 3) {
            for (Bubble bubble : grid)
                if (bubble.isDelete())
                    bubble.drop();
        }

        // A shot that joins below BOUND loses only if it did not pop. If it did pop, it falls away
        // instead.
        if (!shot.canCleared() && shot.getY() < BOUND) {
            state = GameState.GameOver;
            player.lostState();
            game.showInterAds();
        } else
            current = nextBubble();
    }

    private void won() {
        state = GameState.NextLevel;
        player.wonState();
        // For example, winning level 12 saves 12, not 13.
        int next = Math.min(level + 1, LAST_LEVEL);
        // An absent "lvl" reads as 0. Replaying a lower level never lowers the saved unlock.
        if (next > prefs.getInteger("lvl")) {
            prefs.putInteger("lvl", next);
            prefs.flush();
        }
        game.showInterAds();
    }

    /**
     * A new bubble at the cannon, in a colour among those still in the grid.
     */
    private Bubble nextBubble() {
        List<String> colors = new ArrayList<String>();
        // Each bubble adds its colour once, so common colours come up more often. With three 1s
        // and one 2 left, a 1 comes up three times in four.
        for (Bubble bubble : grid)
            if (!bubble.canCleared())
                colors.add(bubble.getColor());
        if (colors.isEmpty())
            return null;
        return new Bubble(-20, -260, colors.get(random.nextInt(colors.size())), true, game);
    }

    @Override
    public void resize(int width, int height) {
        // The size comes from Gdx.graphics rather than from the width and height parameters.
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setVirtualViewport(virtualViewport);
        camera.updateViewport();

        camera.position.set(0, 0, 0);

        // For a 1080x2400 screen with a 480x1066.7 viewport, both densities come to 2.25.
        densityX = (Gdx.graphics.getWidth() / camera.viewportWidth);
        densityY = (Gdx.graphics.getHeight() / camera.viewportHeight);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Only a running game pauses, so a failed or completed panel is never replaced by the
        // pause panel.
        if (state == GameState.Running)
            state = GameState.Paused;
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the batch belongs to this screen. The textures and music belong to the shared asset
        // manager.
        spriteBatch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.W) {
            if (state == GameState.Running)
                pause();
            else if (state == GameState.Paused)
                state = GameState.Running;
        }
        // Returning true consumes every key, including ones this method ignores.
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
        // Both values are pixels from the centre of the screen, with y growing upward.
        int xx = screenX - Gdx.graphics.getWidth() / 2;
        int yy = Gdx.graphics.getHeight() / 2 - screenY;

        if (state == GameState.Running) {
            // One bubble flies at a time.
            if (current != null && !current.moving) {
                // Dividing by the densities turns the tap into world units. player.setLeft gets
                // whether the tap was left of centre.
                float x = xx / densityX, y = yy / densityY;
                current.shoot(x, y);
                player.throwState();
                player.setLeft(x < 0);
            }
            // While running, a tap never reaches the panel buttons.
            return true;
        }

        String[] buttons = buttons();
        for (int i = 0; i < buttons.length; i++) {
            if (inBounds(xx, yy, -150 + 105 * i, -20, 90, 90)) {
                press(buttons[i]);
                return true;
            }
        }

        if (state == GameState.Paused) {
            // The music is started or stopped according to the value before flip() changes it.
            if (inBounds(xx, yy, -80, -140, 70, 70)) {
                // A playing track stops and a stopped one starts, as on the main menu.
                if (prefs.getBoolean("music", true))
                    music.stop();
                else
                    music.play();
                flip("music");
            }
            if (inBounds(xx, yy, 10, -140, 70, 70))
                flip("sound");
        }
        return true;
    }

    private void press(String button) {
        if (button.equals("resume"))
            state = GameState.Running;
        else if (button.equals("restart"))
            game.setScreen(new GameScreen(game, level));
        else if (button.equals("next") && level < LAST_LEVEL)
            game.setScreen(new GameScreen(game, level + 1));
        else
            game.setScreen(new LevelScreen(game));
    }

    private void flip(String key) {
        // Because an unset key reads as true, the first flip stores false.
        prefs.putBoolean(key, !prefs.getBoolean(key, true));
        prefs.flush();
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
     * The same test as on the other screens: a world rectangle scaled by density into pixels from
     * the centre, edges excluded.
     */
    public boolean inBounds(int xx, int yy, int x, int y, int w, int h) {
        // For example, at density 1 the first button covers x from -150 to -60 exclusive, so a tap
        // at exactly -150 misses it.
        return xx > x * densityX && xx < (x + w) * densityX && yy > y * densityY && yy < (y + h) * densityY;
    }
}
