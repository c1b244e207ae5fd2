package com.zerog.ia.installer.installpanels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import unnamed.ImageComponent;

/**
 * Shows the current billboard image centred on the panel background.
 */
public class BillboardImagePanel extends ImageComponent {
    public Component mainPanel;
    public Label installingWhatLbl;

    public void setMainPanel(Component mainPanel) {
        this.mainPanel = mainPanel;
    }

    public void setInstallingWhatLbl(Label installingWhatLbl) {
        this.installingWhatLbl = installingWhatLbl;
    }

    /**
     * Loads the image at path (a classpath resource first, then a file) and shows it; keeps the
     * previous image when loading fails. Safe to call from the install thread.
     */
    public void showImage(String path) {
        Image loaded = null;
        URL url = path == null ? null : getClass().getClassLoader().getResource(path);
        if (url != null) {
            loaded = Toolkit.getDefaultToolkit().createImage(url);
        } else if (path != null && new File(path).isFile()) {
            loaded = Toolkit.getDefaultToolkit().createImage(path);
        }
        if (loaded == null) {
            return;
        }
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(loaded, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (!tracker.isErrorID(0)) {
            setImage(loaded);
        }
    }

    public void paint(Graphics g) {
        if (image != null) {
            Dimension d = getSize();
            g.drawImage(image, (d.width - image.getWidth(this)) / 2, (d.height - image.getHeight(this)) / 2, this);
        }
    }
}
