package multipleScreens;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera whose viewport size comes from a virtual viewport.
 */
public class OrthographicCameraWithVirtualViewport extends OrthographicCamera {

    private VirtualViewport virtualViewport;

    public OrthographicCameraWithVirtualViewport(VirtualViewport virtualViewport) {
        setVirtualViewport(virtualViewport);
        updateViewport();
    }

    public void setVirtualViewport(VirtualViewport virtualViewport) {
        this.virtualViewport = virtualViewport;
    }

    /**
     * Takes the size of the virtual viewport last set.
     */
    public void updateViewport() {
        viewportWidth = virtualViewport.getWidth();
        viewportHeight = virtualViewport.getHeight();
    }
}
