/*
 * Checks the screens around play on the headless game: loading spread over several frames before
 * the main menu, the first-launch save and ad calls, the music and sound toggles, locked and
 * unlocked buttons on level select, disposal leaving shared textures alone, and the viewport
 * builder's choice for three screen shapes.
 */
package states;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static states.HeadlessGame.key;
import static states.HeadlessGame.tap;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Test;

import java.util.Arrays;

import multipleScreens.MultipleVirtualViewportBuilder;
import multipleScreens.VirtualViewport;

public class ScreensTest {

    @Test
    public void loadingLoadsTheBarAtOnceThenOpensTheMainMenu() {
        MyGame game = HeadlessGame.create();
        assertTrue(game.getScreen() instanceof LoadingScreen);
        // Before the first frame, the bar and loading images are already loaded, while the music
        // is still only queued.
        assertTrue(game.manager.isLoaded("ui/bar.png") && game.manager.isLoaded("ui/loading.png"));
        assertFalse(game.manager.isLoaded("background.mp3"));

        int frames = 0;
        // A 20-second wall-clock cap keeps a stalled load from hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (!(game.getScreen() instanceof MainMenuScreen) && System.currentTimeMillis() < end) {
            game.render();
            frames++;
        }
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // More than one frame shows that loading was spread over several frames.
        assertTrue(frames > 1);
        assertEquals(0, game.manager.getQueuedAssets());
    }

    @Test
    public void mainMenuSavesTheFirstLaunchAndFlipsMusicAndSound() {
        MyGame game = HeadlessGame.started();
        Preferences prefs = Gdx.app.getPreferences("saves");
        // The first launch unlocks level 1, and the main menu shows the banner and then an
        // interstitial.
        assertEquals(1, prefs.getInteger("lvl"));
        assertTrue(prefs.getBoolean("firstTime"));
        assertEquals(Arrays.asList("shown", "interstitial"), HeadlessGame.ads);

        HeadlessGame.render(game, 1);
        // Tapping the same toggle twice flips the music off and then back on.
        tap(game, -45, -185);
        assertFalse(prefs.getBoolean("music", true));
        tap(game, -45, -185);
        assertTrue(prefs.getBoolean("music", true));
        tap(game, 45, -185);
        assertFalse(prefs.getBoolean("sound", true));
    }

    @Test
    public void levelSelectOpensOnlyUnlockedLevelsAndGoesBack() {
        MyGame game = HeadlessGame.started();
        tap(game, 0, -105);
        assertTrue(game.getScreen() instanceof LevelScreen);
        HeadlessGame.render(game, 1);

        // With only level 1 unlocked, the level 2 button leaves the screen where it is.
        tap(game, 0, 185);
        assertTrue("level 2 is locked", game.getScreen() instanceof LevelScreen);
        key(game, Input.Keys.W);
        assertTrue(game.getScreen() instanceof MainMenuScreen);

        tap(game, 0, -105);
        tap(game, -163, 185);
        assertTrue(game.getScreen() instanceof GameScreen);
    }

    @Test
    public void disposingTheMenuAndLevelSelectKeepsTheSharedArt() {
        MyGame game = HeadlessGame.started();
        tap(game, 0, -105);
        HeadlessGame.render(game, 1);
        game.getScreen().dispose();
        // A texture whose handle is still non-zero was not disposed along with the screen.
        assertNotEquals(0, game.manager.get("ui/btn12.png", Texture.class).getTextureObjectHandle());

        key(game, Input.Keys.W);
        game.getScreen().dispose();
        assertNotEquals(0, game.manager.get("playBTN.png", Texture.class).getTextureObjectHandle());
    }

    @Test
    public void viewportKeepsTheScreenShapeAndHoldsTheMinimumArea() {
        MultipleVirtualViewportBuilder builder = new MultipleVirtualViewportBuilder(480, 800, 600, 854);
        // For these three shapes, 480x800 gives exactly 480x800, 1080x2400 gives 480x1066.7, and
        // 768x1024 (aspect 0.75, where 480 / 0.75 = 640 is under 800) gives 600x800.
        for (int[] screen : new int[][]{{480, 800}, {1080, 2400}, {768, 1024}}) {
            VirtualViewport viewport = builder.getVirtualViewport(screen[0], screen[1]);
            assertEquals((float) screen[0] / screen[1], viewport.getWidth() / viewport.getHeight(), 1e-4);
            assertTrue(viewport.getWidth() >= 480 && viewport.getHeight() >= 800);
            assertTrue(viewport.getWidth() == 480 || viewport.getHeight() == 800);
        }
    }
}
