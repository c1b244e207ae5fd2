/*
 * Draws text as wrapped lines inside a component. The private wrap method splits the text into
 * lines, and both getPreferredSize and paint call it with the same font and width, so the reported
 * height matches what is drawn. The width comes from textWidth: the wrap width if one is set, else
 * the component's own width, else DEFAULT_WIDTH. The inset pads every side, and the setters
 * repaint, with setDisplayText and setInset also invalidating so the layout asks for the new size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Multi-line text that wraps at word boundaries to its width (or to the wrap width) and honours
 * "\n". Justification: LEFT, CENTER, RIGHT; vertical alignment: TOP, MIDDLE, BOTTOM.
 */
public class MessageText extends Component {
    public static final int LEFT = 0, CENTER = 1, RIGHT = 2;
    public static final int TOP = 0, MIDDLE = 1, BOTTOM = 2;
    /** Width used for the preferred size before the component has one of its own. */
    public static final int DEFAULT_WIDTH = 400;

    private String text = "";
    private int justification;
    private int alignment;
    /**
     * 0 means no wrap width is set; textWidth treats only values above 0 as set.
     */
    private int wrapWidth = 0;
    private int inset = 0;

    public MessageText() {
        this("");
    }

    public MessageText(String text) {
        this(text, LEFT, TOP);
    }

    public MessageText(String text, int justification, int alignment) {
        this.justification = justification;
        this.alignment = alignment;
        setDisplayText(text);
    }

    public void setDisplayText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        repaint();
    }

    /** Wraps at this width instead of the component's own; 0 goes back to the own width. */
    public void setWrapWidth(int width) {
        this.wrapWidth = width;
    }

    public void setJustification(int justification) {
        this.justification = justification;
        repaint();
    }

    /** Space in pixels kept free on every side of the text. */
    public void setInset(int inset) {
        this.inset = inset;
        invalidate();
        repaint();
    }

    private Font textFont() {
        return getFont() != null ? getFont() : InstallerStyle.defaultFont;
    }

    private int textWidth() {
        if (wrapWidth > 0) {
            return wrapWidth;
        }
        // Before layout gives the component a size its width is 0, so the first preferred size is
        // 400 pixels wide.
        return getSize().width > 0 ? getSize().width : DEFAULT_WIDTH;
    }

    /** The lines of the text wrapped to the given width. */
    private Vector wrap(FontMetrics fm, int width) {
        Vector lines = new Vector();
        // Room left for a line once the inset is taken off both sides, e.g. width 400 and inset 10
        // give 380.
        int max = width - 2 * inset;
        // Newlines come back as tokens, so runs of breaks can be counted: "a\n\nb" yields a, an
        // empty line, and b. A leading "\n" also adds an empty line, but a trailing one adds
        // nothing.
        StringTokenizer paragraphs = new StringTokenizer(text, "\n", true);
        boolean lastWasBreak = true;
        while (paragraphs.hasMoreTokens()) {
            String paragraph = paragraphs.nextToken();
            if (paragraph.equals("\n")) {
                if (lastWasBreak) {
                    lines.addElement("");
                }
                lastWasBreak = true;
                continue;
            }
            lastWasBreak = false;
            String line = "";
            StringTokenizer words = new StringTokenizer(paragraph, " \t\r");
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                String longer = line.length() == 0 ? word : line + " " + word;
                // A word is moved down only when the line already holds text, so a single word
                // wider than max still gets a line of its own and is never split.
                if (line.length() > 0 && fm.stringWidth(longer) > max) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = longer;
                }
            }
            // A paragraph of only spaces or tabs still adds one empty line.
            lines.addElement(line);
        }
        return lines;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(textFont());
        int width = textWidth();
        // E.g. 3 lines at a font height of 15 with inset 5 give a height of 3 * 15 + 10 = 55.
        return new Dimension(width, wrap(fm, width).size() * fm.getHeight() + 2 * inset);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        g.setFont(textFont());
        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        int width = textWidth();
        Vector lines = wrap(fm, width);
        int textHeight = lines.size() * fm.getHeight();
        int y = inset;
        if (alignment == MIDDLE) {
            // MIDDLE centres the text block in the full height and does not add the inset.
            y = (getSize().height - textHeight) / 2;
        } else if (alignment == BOTTOM) {
            y = getSize().height - textHeight - inset;
        }
        // drawString places text by its baseline, so the first line moves down by the ascent.
        y += fm.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int x = inset;
            if (justification == CENTER) {
                // CENTER centres within textWidth and ignores the inset, unlike LEFT and RIGHT.
                x = (width - fm.stringWidth(line)) / 2;
            } else if (justification == RIGHT) {
                x = width - inset - fm.stringWidth(line);
            }
            g.drawString(line, x, y);
            y += fm.getHeight();
        }
    }
}
