/*
 * Models one bubble: the constructor maps the color code to a texture and a circular hit area, and
 * draw both renders it and advances its motion. shoot starts a straight flight that moves 10 units
 * up per step and reflects off the side walls at x ±220, while drop switches to a falling arc with
 * a random velocity.
 */
package objects;

import com.appyango.piggysbubblepop.MyGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Bubble {

    public int width = 40;
    public float direction;
    float speedX, speedY;
    float centerX = 0, centerY = -180;
    private Vector2 position;
    private String color;
    private Texture texture;
    private Circle bounds;
    private boolean dropping, delete = false;
    public boolean moving;
    private float step;


    public Bubble(float x, float y, String color, boolean current, MyGame game) {
        position = new Vector2(x, y);
        this.color = color;

        // Any code other than "1" to "4" gets noBubble.png.
        if (this.color.equals("1")) {
            texture = game.manager.get("bubble1.png");
        } else if (this.color.equals("2")) {
            texture = game.manager.get("bubble2.png");
        } else if (this.color.equals("3")) {
            texture = game.manager.get("bubble3.png");
        } else if (this.color.equals("4")) {
            texture = game.manager.get("bubble4.png");
        } else texture = game.manager.get("noBubble.png");

        bounds = new Circle();
        bounds.set(position.x, position.y, (width / 2));

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        centerX = (int) (position.x + width / 2);
        centerY = (int) (position.y + width / 2);
    }

    public void draw(SpriteBatch sb, float step, int index) {
        // Each index step lifts the bubble by width - 5, which is 35 units at the default 40, so
        // stacked bubbles overlap; the hit area below uses the same offset.
        sb.draw(texture, position.x, position.y + (width - 5) * index, width, width);
        this.step += step;

        if (moving) {
            // The accumulator is reset only by shoot, so once 0.2 seconds have passed every frame
            // moves the bubble one step.
            if (this.step >= 0.2) {
                centerY += 10;
                centerX += 10 / direction;

                position.y = centerY - width / 2;
                position.x = centerX - width / 2;

                // bounce off the side walls
                if (centerX < -220 || centerX > 220) {
                    direction *= -1;
                }
            }

        }
        bounds.set(position.x, position.y + (width - 5) * index, width / 2);

        if (dropping) {
            position.y += speedY * (step);
            position.x += speedX * (step);
            // A zero radius far below the board keeps a falling bubble from overlapping any other.
            bounds.set(position.x, -15000, 0);
            // Gravity subtracts 30 per frame, whatever the frame time.
            speedY -= 30;
        }
        // The flag set by remove lasts only until the next draw.
        delete = false;
    }

    public void shoot(float x, float y) {
        // Inverse slope measured from the launch height -240: aiming at (100, 60) gives 3, so each
        // step moves 10 up and about 3.3 across; an x of 0 makes it infinite in float arithmetic,
        // and the flight is vertical.
        direction = (y + 240) / x;
        moving = true;
        step = 0;
    }

    public boolean inTouch(Bubble bubble) {
        if (bounds.overlaps(bubble.bounds))
            return true;
        return false;
    }

    public String getColor() {
        return color;
    }

    public void remove() {
        delete = true;
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public float getCenterY() {
        return (position.y + width / 2);
    }

    public float getCenterX() {
        return (position.x + width / 2);
    }

    public float getY() {
        return position.y;
    }

    public float getX() {
        return position.x;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean canCleared() {
        return dropping;
    }

    public void drop() {
        dropping = true;
        Random rand = new Random();
        // speedX falls in -200..200 and speedY in 200..400, so a dropped bubble first rises before
        // gravity takes over.
        speedX = rand.nextInt(401) - 200;
        speedY = rand.nextInt(201) + 200;
    }
}
