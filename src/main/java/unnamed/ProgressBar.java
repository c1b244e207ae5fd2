/*
 * Paints a 200 x 16 bar whose inner fill grows with a percentage kept between 0 and 100.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * A horizontal bar filled to a percentage.
 */
public class ProgressBar extends Canvas implements ProgressIndicator {
    private int value = 0;

    /** Clamps to 0..100 and repaints. */
    public void setValue(int percent) {
        value = Math.max(0, Math.min(100, percent));
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, 16);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(SystemColor.controlShadow);
        g.drawRect(0, 0, d.width - 1, d.height - 1);
        g.setColor(SystemColor.textHighlight);
        // Multiplying before dividing keeps integer precision; e.g. a width of 202 at 50 percent
        // fills 200 * 50 / 100 = 100 pixels.
        g.fillRect(1, 1, (d.width - 2) * value / 100, d.height - 2);
    }
}
