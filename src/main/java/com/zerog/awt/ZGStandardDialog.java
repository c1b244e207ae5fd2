package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.InstallerStyle;
import unnamed.MessageText;

/**
 * Modal message dialog: a bold headline, a wrapped narrative and, on the right, a default button
 * ("OK" unless set; it has the focus and answers Enter) and a cancel button (hidden unless made
 * visible). setVisible(true) blocks until the dialog closes; getLastButtonPressed then tells 1
 * for the default button, 2 for cancel, 0 when the window was closed.
 */
public class ZGStandardDialog extends Dialog implements ActionListener {
    /** Owner of dialogs that get no parent frame. */
    private static Frame hiddenFrame;

    private Button defaultButton = new Button("OK");
    private Button cancelButton = new Button("Cancel");
    private int lastButtonPressed = 0;

    public ZGStandardDialog(String title, String label, String narrative) {
        this(null, title, label, narrative);
    }

    public ZGStandardDialog(Frame parent, String title, String label, String narrative) {
        super(parent != null ? parent : getHiddenFrame(), title, true);
        setLayout(new BorderLayout(0, 10));
        Label headline = new Label(label);
        headline.setFont(InstallerStyle.labelFont);
        MessageText body = new MessageText(narrative);
        body.setFont(InstallerStyle.defaultFont);
        Panel text = new Panel(new BorderLayout(0, 5));
        text.add(headline, BorderLayout.NORTH);
        text.add(body, BorderLayout.CENTER);
        add(text, BorderLayout.CENTER);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.add(cancelButton);
        buttons.add(defaultButton);
        add(buttons, BorderLayout.SOUTH);
        cancelButton.setVisible(false);
        defaultButton.addActionListener(this);
        cancelButton.addActionListener(this);
        defaultButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    close(1);
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                defaultButton.requestFocus();
            }

            public void windowClosing(WindowEvent e) {
                close(0);
            }
        });
    }

    private static synchronized Frame getHiddenFrame() {
        if (hiddenFrame == null) {
            hiddenFrame = new Frame();
        }
        return hiddenFrame;
    }

    public Insets getInsets() {
        Insets insets = super.getInsets();
        return new Insets(insets.top + 10, insets.left + 10, insets.bottom + 10, insets.right + 10);
    }

    public void setDefaultButtonLabel(String label) {
        defaultButton.setLabel(label);
    }

    public void setCancelButtonLabel(String label) {
        cancelButton.setLabel(label);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public int getLastButtonPressed() {
        return lastButtonPressed;
    }

    /** Showing packs the dialog and centres it on its parent (or the screen), then blocks. */
    public void setVisible(boolean visible) {
        if (visible) {
            lastButtonPressed = 0;
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        close(e.getSource() == cancelButton ? 2 : 1);
    }

    /** Records the button and closes without calling setVisible, which subclasses override. */
    private void close(int button) {
        lastButtonPressed = button;
        dispose();
    }
}
