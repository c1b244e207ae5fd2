package com.zerog.ia.installer;

import com.zerog.ia.installer.util.NavigationPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.Beans;

import unnamed.ImageComponent;
import unnamed.InstallerStyle;
import unnamed.UiColors;
import unnamed.GridBagContainer;

/**
 * AWT frame whose contentPane holds the header (title label above mainPanel) in row 0 and the
 * navigation panel in row 1. mainPanel shows the image in column 0 and the current panel in column
 * 1.
 */
public class AAFrame extends Frame
{
    /**
     * Creates a new frame with the given title.
     */
    public AAFrame(String windowTitle)
    {
        super(windowTitle);

        // Set on the frame so child components without their own font inherit it.
        setFont( InstallerStyle.defaultFont);

        /* Construct and layout the components */
        initComponents();
        // Must follow initComponents, which creates every component this method places.
        layoutComponents();
    }

    /**
     * Initialize the components of this panel.
     */
    public void initComponents()
    {
        // Empty and right-aligned until setTitleLblText supplies text.
        titleLabel = new Label( "", Label.RIGHT);
        mainPanel = new GridBagContainer();
        navigationPanel = new NavigationPanel();
        contentPane = new GridBagContainer();
        imageComponent = new ImageComponent();
        imageComponent.setBackground( UiColors.getPanelBackground());

        titleLabel.setFont( InstallerStyle.titleFont);
        titleLabel.setForeground( UiColors.titleForeground);

    }

    /**
     * Layout the components of this panel.
     */
    public void layoutComponents()
    {
        // The preferred size comes from InstallerStyle, so pack() sizes the header from the style
        // and not from its contents.
        headerPanel = new GridBagContainer() {
                public Dimension getPreferredSize()
                {
                    return( new Dimension( InstallerStyle.headerWidth, InstallerStyle.headerHeight));
                }
            };

        // The title row stretches only horizontally (weighty 0), so mainPanel in row 1 takes all
        // the extra height.
        headerPanel.addComponent( titleLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                          new Insets( 0, 0, 0, 0),
                          GridBagConstraints.EAST,
                          1.0, 0.0);
        headerPanel.addComponent( mainPanel, 0, 1, 1, 1, GridBagConstraints.BOTH,
                          new Insets( 0, 0, 0, 0),
                          GridBagConstraints.CENTER,
                          1.0, 1.0);
        // Adds a 10-pixel margin on the left and right of the header.
        contentPane.addComponent( headerPanel, 0, 0, 1, 1, GridBagConstraints.BOTH,
                          new Insets( 0, 10, 0, 10),
                          GridBagConstraints.CENTER,
                          1.0, 1.0);
        contentPane.addComponent( navigationPanel, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                          new Insets( 5, 0, 0, 0),
                          GridBagConstraints.CENTER,
                          1.0, 0.0);
    }

    /**
     * Displays the given panel next to the image component.
     */
    public void showContent(ZGInstallPanel targetPanel) {

        currentPanel = targetPanel;

        // Clearing first keeps the previous panel out of the grid. The image, unless hidden, goes
        // in column 0 with a 10-pixel gap on its right, and the new panel gets all spare space in
        // column 1.
        mainPanel.removeAll();
        if (imageVisible) {
            mainPanel.addComponent(imageComponent, 0, 0, 1, 1, GridBagConstraints.NONE,
                           new Insets(0, 0, 0, 10), GridBagConstraints.NORTHWEST,
                           0.0, 0.0);
        }

        mainPanel.addComponent(currentPanel, 1, 0, 1, 1, GridBagConstraints.BOTH,
                       new Insets(0, 0, 0, 0), GridBagConstraints.CENTER,
                       1.0, 1.0);
    }

    /**
     * Gets imageComponent. This is the component that holds the main image to be
     * displayed.
     *
     * @return the image component
     */
    public ImageComponent getImageComponent()
    {
        return imageComponent;
    }

    /**
     * Adds the specified image to the spot designated by the variable 'imageComponent'.
     *
     * @param inImage contains the image to be displayed
     */
    public void setImage(Image inImage)
    {
        // A null image hides the image component; a non-null image shows it.
        if (inImage != null) {
            // If the image hasn't changed, don't bother fussing with it
            if (image != inImage) {
                image = inImage;
                imageComponent.setImage(image);
            }
            // Re-added only after an earlier null removed it.
            if (!imageVisible) {
                mainPanel.addComponent(imageComponent, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), GridBagConstraints.NORTHWEST, 0.0, 0.0);
                // A container that is already displayed does not relayout after add or remove on
                // its own, so it is invalidated, validated and repainted.
                mainPanel.invalidate();
                mainPanel.validate();
                mainPanel.repaint();
            }
            imageVisible = true;
        }
        // If the image is now null and it was visible before, remove it
        else {
            if (imageVisible) {
                mainPanel.remove(imageComponent);
                mainPanel.invalidate();
                mainPanel.validate();
                mainPanel.repaint();
            }
            imageVisible = false;
        }
    }

    /**
     * Adds the given panel object to the AAFrame. This method only has an effect
     * at design time; otherwise it does nothing.
     *
     * @param designPanel contains a reference to the lightweight panel object
     */
    public void showDesignPanel(Panel designPanel)
    {
        // Outside a design-time environment this call changes nothing.
        if(Beans.isDesignTime())
        {
            mainPanel.removeAll();
            mainPanel.addComponent(designPanel, 0, 0, 1, 1,
                           GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                           GridBagConstraints.CENTER, 1.0, 1.0);
        }
    }

    /**
     * Sets the text on the Installer's title label.
     *
     * @param text The new string to use.
     */
    public void setTitleLblText(String text)
    {
        titleLabel.setText( text);
    }

    /**
     * Sets whether or not the title label is visible.
     *
     * @param visible Whether or not the title label is visible.
     */
    public void setTitleLblVisible(boolean visible)
    {
        if (visible) {
            // Uses the same constraints as layoutComponents, so the label returns to row 0,
            // right-aligned.
            headerPanel.addComponent(titleLabel, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL,
                             new Insets(0, 0, 0, 0),
                             GridBagConstraints.EAST,
                             1.0, 0.0);

        } else {
            headerPanel.remove(titleLabel);
        }
        // Reflows and redraws the header at once after the add or remove.
        headerPanel.validate();
        headerPanel.repaint();
    }

    /**
     * Gets the navigation panel.
     *
     * @return NavigationPanel in the south
     */
    public NavigationPanel getNavigationPanel()
    {
        return navigationPanel;
    }

    /**
     * Gets the Frame's contentPane.
     */
    public GridBagContainer getContentPane()
    {
        return contentPane;
    }

    /**
     * Centers the component on the screen.
     */
    public void centerOnScreen()
    {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Uses the current bounds, so call it after the size is final. For example, a 600x400
        // frame on a 1024x768 screen lands at (212, 184).
        setLocation( (d.width - bounds.width)/2, (d.height - bounds.height)/2);
    }

    /**
     * Shows the Installer window.  This packs the Installer frame,
     * centers it, shows it, and focuses on the 'Next' button.
     */
    public void showWindow()
    {
        // pack() must come first because centerOnScreen reads the packed size. Focus is requested
        // last because AWT focus requests only take effect on a visible component.
        pack();
        centerOnScreen();
        setVisible(true);
        navigationPanel.getNextBttn().requestFocus();
    }


    // Fields for all components needing to be accessible by event handlers etc.
    public GridBagContainer headerPanel;
    public Label titleLabel;
    public GridBagContainer mainPanel;
    public NavigationPanel navigationPanel;
    public GridBagContainer contentPane;

    //header
    public ImageComponent imageComponent;

    // Tracks the previous image and whether or not the image is shown.
    public boolean imageVisible = true;
    /**
     * Holds the last non-null image for the identity check in setImage. It is kept while the image
     * is hidden, so showing the same image again skips the setImage call on the component.
     */
    public Image image = null;

    // main
    public ZGInstallPanel currentPanel;

    // other
    public GridBagConstraints gridConstraints = null;

}
