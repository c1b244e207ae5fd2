package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Shows one image at its own size; with no image it is empty and 0 x 0.
 */
public class ImageComponent extends Component {
    protected Image image;

    /** Waits for the image to load, so that pack() sees its size. */
    public void setImage(Image image) {
        this.image = image;
        if (image != null) {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        invalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        if (image == null) {
            return new Dimension(0, 0);
        }
        return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
    }

    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
    }
}
