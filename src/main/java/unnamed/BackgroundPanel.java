package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A panel that paints an image at its top left corner behind its children.
 */
public class BackgroundPanel extends Panel {
    private Image image;

    public Image getBackgroundImage() {
        return image;
    }

    public void setBackgroundImage(Image image) {
        this.image = image;
        repaint();
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
        super.paint(g);
    }
}
