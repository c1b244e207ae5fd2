package unnamed;

import com.zerog.ia.installer.ZGInstallPanel;
import com.zerog.ia.installer.actions.InstallPanelAction;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * An install panel laid out with a GridBagLayout; add components with addComponent.
 */
public class GridBagActionPanel extends ZGInstallPanel {
    /** The usual gap in pixels between components of a panel. */
    public static final int gap = 10;

    public GridBagLayout layout = new GridBagLayout();
    /** Reused for every add; setConstraints stores a copy. */
    public GridBagConstraints constraints = new GridBagConstraints();

    public GridBagActionPanel(InstallPanelAction action) {
        super(action);
        setLayout(layout);
    }

    /**
     * Adds a component at column x, row y, as GridBagContainer.addComponent does.
     */
    public void addComponent(Component c, int x, int y, int gridwidth, int gridheight, int fill,
                             Insets insets, int anchor, double wx, double wy) {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.fill = fill;
        constraints.insets = insets;
        constraints.anchor = anchor;
        constraints.weightx = wx;
        constraints.weighty = wy;
        layout.setConstraints(c, constraints);
        add(c);
    }
}
