package states;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import handlers.IActivityRequestHandler;

/**
 * The real game on the headless backend, in a 480x800 window, with a GL that draws nothing and
 * reports every shader as compiled and linked and every object as made. Test preferences live apart from the player's.
 */
class HeadlessGame {

    static final List<String> ads = new ArrayList<String>();

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs/bubblepop-tests/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 480;
            }

            @Override
            public int getHeight() {
                return 800;
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
                ((IntBuffer) args[2]).put(0, 1);
            Class<?> type = method.getReturnType();
            if (type == int.class)
                return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            return type == boolean.class ? false : null;
        });
    }

    /**
     * A game that has just been created, on its loading screen.
     */
    static MyGame create() {
        Gdx.app.getPreferences("saves").clear();
        Gdx.app.getPreferences("saves").flush();
        ads.clear();
        MyGame game = new MyGame(new IActivityRequestHandler() {
            @Override
            public void showInterAds() {
                ads.add("interstitial");
            }

            @Override
            public void showAds(boolean show) {
                ads.add(show ? "shown" : "hidden");
            }
        });
        game.create();
        return game;
    }

    /**
     * A game past loading, on its main menu.
     */
    static MyGame started() {
        MyGame game = create();
        while (!(game.getScreen() instanceof MainMenuScreen))
            game.render();
        return game;
    }

    static void render(MyGame game, int frames) {
        for (int i = 0; i < frames; i++)
            game.getScreen().render(1 / 60f);
    }

    /**
     * A tap at a world point: the window is 480x800 and the camera at the origin, one pixel a unit.
     */
    static void tap(MyGame game, int x, int y) {
        ((InputProcessor) game.getScreen()).touchUp(240 + x, 400 - y, 0, 0);
    }

    static void key(MyGame game, int keycode) {
        ((InputProcessor) game.getScreen()).keyUp(keycode);
    }
}
