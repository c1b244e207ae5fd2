package unnamed;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A CardLayout whose size follows the visible card rather than the largest one.
 */
public class ResizingCardLayout extends CardLayout {

    /**
     * Returns true when comp is already a card of parent (nothing more to add), false when the
     * caller must add it under its name.
     */
    public boolean addCard(Container parent, Component comp) {
        return comp.getParent() == parent;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Component card = visibleCard(parent);
        return card == null ? super.preferredLayoutSize(parent) : around(parent, card.getPreferredSize());
    }

    public Dimension minimumLayoutSize(Container parent) {
        Component card = visibleCard(parent);
        return card == null ? super.minimumLayoutSize(parent) : around(parent, card.getMinimumSize());
    }

    private Dimension around(Container parent, Dimension size) {
        Insets insets = parent.getInsets();
        return new Dimension(size.width + insets.left + insets.right + 2 * getHgap(),
                size.height + insets.top + insets.bottom + 2 * getVgap());
    }

    private Component visibleCard(Container parent) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                return parent.getComponent(i);
            }
        }
        return null;
    }
}
