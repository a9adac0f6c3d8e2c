/*
 * Holds the player's position and animation flags; both draw methods render nothing. The state
 * methods only set flags: lostState and wonState clear normal, the other four set it, and
 * throwState also resets step and raises throwAnim.
 */
package objects;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Player {

    private Texture texture, hand;
    private Vector2 position;

    final int WIDTH = 200, HEIGHT = 150;
    private boolean normal;
    private boolean left;

    float step = 0;


    /**
     * Position is fixed at (-90, -370) whatever x, y and game are passed.
     */
    public Player(int x, int y, MyGame game) {
        position = new Vector2(-90, -370);
        normal = true;
        left = false;
    }

    public void draw(SpriteBatch batch, float delta) {
    }

    public void drawHands(SpriteBatch batch, float delta) {
    }

    public void throwState() {
        step = 0;
        normal = true;
        throwAnim = true;
    }

    private boolean changeAnim;

    public void changeState() {
        normal = true;
    }


    public void lookState() {
        normal = true;
    }

    public void waitState() {
        normal = true;
    }


    public void lostState() {
        normal = false;
    }


    public void wonState() {
        normal = false;
    }

    private boolean throwAnim;

    public void setLeft(boolean state) {
        left = state;
    }

}
