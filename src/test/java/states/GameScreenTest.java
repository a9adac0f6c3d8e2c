/*
 * Plays GameScreen on the headless game. Each test starts at the main menu with fresh preferences,
 * replaces a level's grid with hand-placed bubbles and a chosen shot, taps to shoot straight up,
 * and renders frames until the shot joins the grid. The tests check popping, winning and saving
 * progress, losing below the bound, the pause panel's buttons and toggles, and that every level
 * file loads. Taps are given in world units and land on the panel's button rectangles.
 */
package states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static states.HeadlessGame.key;
import static states.HeadlessGame.tap;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.Before;
import org.junit.Test;

import objects.Bubble;
import states.LevelScreen.GameState;

public class GameScreenTest {

    private MyGame game;
    private Preferences prefs;

    @Before
    public void start() {
        // The game is started fresh with empty preferences and ads, and it is run past loading, so
        // every asset that GameScreen fetches is loaded.
        game = HeadlessGame.started();
        prefs = Gdx.app.getPreferences("saves");
    }

    /**
     * Opens a level, then lays the given bubbles ("colour x y" each) in place of its grid, with a
     * bubble of the given colour to shoot.
     */
    private GameScreen level(int level, String shot, String... bubbles) {
        // setScreen runs show(), which reads the real level file, and then resize(). The file's
        // grid is cleared afterwards.
        game.setScreen(new GameScreen(game, level));
        GameScreen screen = (GameScreen) game.getScreen();
        screen.grid.clear();
        for (String bubble : bubbles) {
            String[] parts = bubble.split(" ");
            screen.grid.add(new Bubble(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), parts[0], false, game));
        }
        // The replacement shot sits where nextBubble() would place it.
        screen.current = new Bubble(-20, -260, shot, true, game);
        return screen;
    }

    /**
     * Shoots straight up and plays until the shot joins the grid.
     */
    private Bubble shoot(GameScreen screen) {
        Bubble shot = screen.current;
        // A tap at the centre of the screen fires the shot straight up.
        tap(game, 0, 0);
        // The loop stops once join() has replaced current, or after 200 frames.
        for (int i = 0; i < 200 && screen.current == shot; i++)
            HeadlessGame.render(game, 1);
        assertFalse(shot.moving);
        return shot;
    }

    private void playUntil(GameScreen screen, GameState state) {
        // The 600-frame cap makes a state that is never reached fail the test instead of hanging
        // it.
        for (int i = 0; i < 600 && screen.state != state; i++)
            HeadlessGame.render(game, 1);
        assertEquals(state, screen.state);
    }

    @Test
    public void aShotCompletingAGroupOfThreePopsIt() {
        // Two 1s 38 apart with a 2 beside them. The shot makes a group of three, so it pops, and
        // since 2 is then the only colour still in the grid, the next shot must be 2.
        GameScreen screen = level(1, "1", "1 -39 360", "1 -1 360", "2 37 360");
        Bubble shot = shoot(screen);
        assertTrue(shot.canCleared());
        assertTrue(screen.grid.get(0).canCleared() && screen.grid.get(1).canCleared());
        assertFalse(screen.grid.get(2).canCleared());
        assertEquals("2", screen.current.getColor());

        // A shot and one match make a group of two, which stays.
        screen = level(1, "2", "2 -1 360", "1 37 360");
        shot = shoot(screen);
        assertFalse("a group of two stays", shot.canCleared() || screen.grid.get(0).canCleared());
        assertEquals(GameState.Running, screen.state);
    }

    @Test
    public void clearingTheGridWinsAndSavesTheNextLevel() {
        GameScreen screen = level(1, "3", "3 -39 360", "3 -1 360");
        shoot(screen);
        // The popped bubbles must first fall off the screen before the empty grid wins.
        playUntil(screen, GameState.NextLevel);
        assertEquals(2, prefs.getInteger("lvl"));
        assertEquals("interstitial", HeadlessGame.ads.get(HeadlessGame.ads.size() - 1));
        // This taps the first button, "next".
        tap(game, -105, 25);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertNotSame(screen, game.getScreen());

        // Level 12 is the last, so the saved unlock stays 12 and "next" leads to level select.
        screen = level(12, "4", "4 -39 360", "4 -1 360");
        shoot(screen);
        playUntil(screen, GameState.NextLevel);
        assertEquals("12 at most", 12, prefs.getInteger("lvl"));
        tap(game, -105, 25);
        assertTrue("after the last level comes level select", game.getScreen() instanceof LevelScreen);

        screen = level(1, "4", "4 -39 360", "4 -1 360");
        shoot(screen);
        playUntil(screen, GameState.NextLevel);
        assertEquals("a lower level is not saved over a higher one", 12, prefs.getInteger("lvl"));
    }

    @Test
    public void aBubbleJoiningBelowTheBoundLoses() {
        // The 2 at y -200 lies below the bound. The 1 shot joins it without popping, so the game
        // is lost, and the unlock stays at the first launch's 1. The first button is then
        // "restart".
        GameScreen screen = level(3, "1", "2 -20 -200", "2 100 360");
        shoot(screen);
        assertEquals(GameState.GameOver, screen.state);
        assertEquals(1, prefs.getInteger("lvl"));
        tap(game, -105, 25);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertNotSame(screen, game.getScreen());
    }

    @Test
    public void backPausesAndThePanelResumesRestartsAndExits() {
        GameScreen screen = level(1, "1", "2 -1 360");
        tap(game, 0, 0);
        // The tap fires the shot, and 20 frames later it is still in flight when W pauses.
        HeadlessGame.render(game, 20);
        key(game, Input.Keys.W);
        assertEquals(GameState.Paused, screen.state);
        float y = screen.current.getY();
        HeadlessGame.render(game, 20);
        assertEquals("nothing moves while paused", y, screen.current.getY(), 0);
        key(game, Input.Keys.W);
        assertEquals(GameState.Running, screen.state);

        screen.pause();
        tap(game, -105, 25);
        assertEquals(GameState.Running, screen.state);

        screen.pause();
        // These taps hit the music toggle (x -80 to -10) and then the sound toggle (x 10 to 80),
        // both at y -140 to -70. The tap after them presses the middle button, "restart".
        tap(game, -45, -105);
        assertFalse(prefs.getBoolean("music", true));
        tap(game, 45, -105);
        assertFalse(prefs.getBoolean("sound", true));
        tap(game, 0, 25);
        assertNotSame(screen, game.getScreen());

        screen = (GameScreen) game.getScreen();
        screen.pause();
        // The third button is "exit".
        tap(game, 105, 25);
        assertTrue(game.getScreen() instanceof LevelScreen);
    }

    @Test
    public void everyLevelFileLoadsIntoAGrid() {
        int size = 0;
        for (int level = 1; level <= 12; level++) {
            game.setScreen(new GameScreen(game, level));
            GameScreen screen = (GameScreen) game.getScreen();
            // Each level file holds at least as many bubbles as the one before it.
            assertTrue(screen.grid.size() >= size);
            size = screen.grid.size();
            for (Bubble bubble : screen.grid)
                assertTrue(bubble.getColor().matches("[1-4]"));
            assertNotNull(screen.current);
            assertSame(GameState.Running, screen.state);
        }
    }
}
