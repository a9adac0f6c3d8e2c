package multipleScreens;

/**
 * The size of the world area that the camera shows.
 */
public class VirtualViewport {

    private final float width, height;

    public VirtualViewport(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
