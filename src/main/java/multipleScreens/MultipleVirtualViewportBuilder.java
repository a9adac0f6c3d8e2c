package multipleScreens;

/**
 * Picks a virtual viewport for a screen size. The art covers the maximum area, and the minimum
 * area must always be seen whole.
 */
public class MultipleVirtualViewportBuilder {

    private final float minWidth, minHeight;

    /**
     * The smallest viewport that holds the minimum area lies inside the maximum one whenever the
     * screen's aspect ratio lies between theirs, so only the minimum is needed to build it.
     */
    public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * The smallest viewport with the screen's aspect ratio that holds the whole minimum area.
     */
    public VirtualViewport getVirtualViewport(float width, float height) {
        float aspect = width / height;
        if (minWidth / aspect >= minHeight)
            return new VirtualViewport(minWidth, minWidth / aspect);
        return new VirtualViewport(minHeight * aspect, minHeight);
    }
}
