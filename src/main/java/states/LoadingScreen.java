/*
 * Loads every game asset through game.manager while showing a progress bar. show loads the bar and
 * caption textures synchronously, builds a stage with the bar behind the caption, then queues the
 * remaining assets. render advances the queue each frame, eases the bar toward the manager's
 * progress, and switches to MainMenuScreen once update reports that everything is loaded. show
 * must run before render or resize, since it creates the stage and images they use.
 */
package states;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScreen implements Screen {

    MyGame game;
    private Image loadingImage;
    private Image loadingBar;
    private Stage stage;
    /**
     * The displayed fraction, from 0 to 1, trailing the real progress.
     */
    private float percent;
    String res = "";

    public LoadingScreen(MyGame game) {
        this.game = game;
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The new screen is set mid-frame; the stage is still acted on and drawn below.
        if (game.manager.update()) {
            game.setScreen(new MainMenuScreen(game));
        }
        // Covers 10% of the remaining gap each frame: with progress at 0.5 and percent starting at
        // 0, percent becomes 0.05, then 0.095.
        percent = Interpolation.linear.apply(percent, game.manager.getProgress(), 0.1f);
        loadingBar.setWidth(loadingImage.getWidth() * percent);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // false leaves the camera uncentered; the caption is centered manually below using the
        // size passed in.
        stage.getViewport().update(width, height, false);
        loadingImage.setX((width - loadingImage.getWidth()) / 2);
        loadingImage.setY((height - loadingImage.getHeight()) / 2);
        // The full width set here is replaced by the eased width on the next render.
        loadingBar.setWidth(loadingImage.getWidth());
        loadingBar.setHeight(loadingImage.getHeight());
        loadingBar.setX(loadingImage.getX());
        loadingBar.setY(loadingImage.getY());
    }

    @Override
    public void show() {

        game.manager.load("ui/bar.png", Texture.class);
        game.manager.load("ui/loading.png", Texture.class);
        // Blocks until just these two textures are ready, so the bar can be built before anything
        // else is queued.
        game.manager.finishLoading();

        stage = new Stage();
        Texture loadingText = game.manager.get("ui/loading.png", Texture.class);
        loadingText.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        loadingImage = new Image(loadingText);
        loadingBar = new Image(game.manager.get("ui/bar.png", Texture.class));
        stage.addActor(loadingBar);
        stage.addActor(loadingImage);

        // These are only queued here; the update calls in render load them. The names must match
        // those fetched elsewhere: Bubble uses bubble1 to bubble4 and noBubble, and LevelScreen
        // builds ui/btn1 to ui/btn12 from level numbers.
        game.manager.load("background.png", Texture.class);
        game.manager.load("alpha.png", Texture.class);
        game.manager.load("background2.png", Texture.class);
        game.manager.load("bound.png", Texture.class);
        game.manager.load("cannon.png", Texture.class);
        game.manager.load("playBTN.png", Texture.class);
        game.manager.load("music_btn.png", Texture.class);
        game.manager.load("sounds_btn.png", Texture.class);
        game.manager.load("bubble1.png", Texture.class);
        game.manager.load("bubble2.png", Texture.class);
        game.manager.load("bubble3.png", Texture.class);
        game.manager.load("bubble4.png", Texture.class);
        game.manager.load("noBubble.png", Texture.class);
        game.manager.load("ui/btn1.png", Texture.class);
        game.manager.load("ui/btn2.png", Texture.class);
        game.manager.load("ui/btn3.png", Texture.class);
        game.manager.load("ui/btn4.png", Texture.class);
        game.manager.load("ui/btn5.png", Texture.class);
        game.manager.load("ui/btn6.png", Texture.class);
        game.manager.load("ui/btn7.png", Texture.class);
        game.manager.load("ui/btn8.png", Texture.class);
        game.manager.load("ui/btn9.png", Texture.class);
        game.manager.load("ui/btn10.png", Texture.class);
        game.manager.load("ui/btn11.png", Texture.class);
        game.manager.load("ui/btn12.png", Texture.class);
        game.manager.load("levelSelectBack.png", Texture.class);

        game.manager.load("ui/table.png", Texture.class);
        game.manager.load("ui/completed.png", Texture.class);
        game.manager.load("ui/exit.png", Texture.class);
        game.manager.load("ui/failed.png", Texture.class);
        game.manager.load("ui/music.png", Texture.class);
        game.manager.load("ui/next.png", Texture.class);
        game.manager.load("ui/paused.png", Texture.class);
        game.manager.load("ui/restart.png", Texture.class);
        game.manager.load("ui/resume.png", Texture.class);
        game.manager.load("ui/sound.png", Texture.class);

        // Queued as Music, the type MainMenuScreen asks for when fetching it.
        game.manager.load("background.mp3", Music.class);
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

    }

}
