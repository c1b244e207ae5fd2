package com.zerog.ia.installer.util;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Vector;

import unnamed.ProgressIndicator;
import unnamed.LocaleStrings;
import unnamed.GridBagContainer;
import unnamed.MultiLabelButton;
import unnamed.InstallerStyle;
import unnamed.ComponentFactory;

public class NavigationPanel extends GridBagContainer
{
    public static final String exitLabel = LocaleStrings.getString("StepMaster.exitStr");
    public static final String backLabel = LocaleStrings.getString("StepMaster.prevStr");
    public static final String nextLabel = LocaleStrings.getString("StepMaster.nextStr");
    public static final String installLabel = LocaleStrings.getString("StepMaster.installStr");
    public static final String doneLabel = LocaleStrings.getString("StepMaster.doneStr");

    /**
     * Filled in the static block in the order exit, back, next, install, done, and each
     * MultiLabelButton receives the whole list along with its own starting label.
     */
    public static Vector buttonLabels = new Vector();
    public Button exitBttn;
    public Button backBttn;
    public Button nextBttn;
    public Component progressBar;
    public static String copyrightText;
    /**
     * Spacing unit for both the insets and the painted caption, set to 10 in the static block; the
     * top inset is twice it (20 px), which leaves the band where paint draws the caption.
     */
    public static int margin;
    public Font font = InstallerStyle.navigationFont;
    /**
     * Width and ascent are computed once in the constructor from font, so paint's positions assume
     * the font has not been changed since.
     */
    public int copyrightWidth;
    public int ascent;

    static
    {
        buttonLabels.addElement(exitLabel);
        buttonLabels.addElement(backLabel);
        buttonLabels.addElement(nextLabel);
        buttonLabels.addElement(installLabel);
        buttonLabels.addElement(doneLabel);
        copyrightText = "InstallAnywhere by Example Corp";
        margin = 10;
    }

    public NavigationPanel()
    {
        FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(this.font);

        this.copyrightWidth = metrics.stringWidth(copyrightText);
        this.ascent = metrics.getAscent();
        initComponents();
        layoutComponents();
    }

    public void initComponents()
    {
        this.exitBttn = new MultiLabelButton(exitLabel, buttonLabels);
        this.backBttn = new MultiLabelButton(backLabel, buttonLabels);
        this.nextBttn = new MultiLabelButton(nextLabel, buttonLabels);
        this.progressBar = ((Component)ComponentFactory.createComponent(ComponentFactory.PROGRESS_BAR));
        // Keeps the preferred width but fixes the height at 16 px.
        this.progressBar.setSize(new Dimension(this.progressBar.getPreferredSize().width, 16));

    }

    public void layoutComponents()
    {
        // Exit is the only button with weightx 1.0, so it takes all spare width while anchored
        // west, which pushes back and next to the right edge.
        addComponent(this.exitBttn, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(margin * 2, margin, margin, 0), GridBagConstraints.WEST, 1.0D, 0.0D);

        addComponent(this.backBttn, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(margin * 2, margin, margin, 0), GridBagConstraints.EAST, 0.0D, 0.0D);

        // Only next gets a right inset, keeping it one margin away from the panel edge.
        addComponent(this.nextBttn, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(margin * 2, margin, margin, margin), GridBagConstraints.EAST, 0.0D, 0.0D);
    }

    public void update(Graphics paramGraphics)
    {
        // Goes straight to paint, so every repaint redraws the caption and rule.
        paint(paramGraphics);
    }

    public void paint(Graphics paramGraphics)
    {
        super.paint(paramGraphics);
        // The rule stops one margin short of the right edge; a 500 px wide panel gives ruleEnd
        // 490.
        int ruleEnd = getSize().width - margin;

        paramGraphics.setFont(this.font);
        paramGraphics.setColor(getBackground().darker());
        // Dark text raised one pixel and light text shifted one pixel right gives an etched look;
        // with ascent 12 the dark copy sits at (10, 11) and the light one at (11, 12).
        paramGraphics.drawString(copyrightText, margin, this.ascent - 1);
        paramGraphics.setColor(getBackground().brighter());
        paramGraphics.drawString(copyrightText, margin + 1, this.ascent - 0);
        paramGraphics.setColor(getBackground().darker());
        // The rule starts half a margin past the caption's end; a caption 180 px wide gives x = 10
        // + 180 + 5 = 195, at y = ascent/2 with the light line one pixel lower.
        paramGraphics.drawLine(margin + this.copyrightWidth + margin / 2, this.ascent / 2, ruleEnd, this.ascent / 2);
        paramGraphics.setColor(getBackground().brighter());
        paramGraphics.drawLine(margin + this.copyrightWidth + margin / 2, this.ascent / 2 + 1, ruleEnd, this.ascent / 2 + 1);
    }

    public void disableBackButton()
    {
        // The button is kept in its cell and only disabled, so the row keeps its spacing; validate
        // and repaint apply the new layout.
        addComponent(this.backBttn, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(margin * 2, margin, margin, 0), GridBagConstraints.EAST, 0.0D, 0.0D);
        addComponent(this.nextBttn, 2, 0, 1, 1, GridBagConstraints.NONE, new Insets(margin * 2, margin, margin, margin), GridBagConstraints.EAST, 0.0D, 0.0D);
        this.backBttn.setEnabled(false);
        validate();
        repaint();
    }

    public ProgressIndicator showProgressBar()
    {
        // The bar takes column 1, the cell the back button was given, and HORIZONTAL fill with
        // weightx 1.0 lets it stretch; this method does not remove the back button.
        addComponent(this.progressBar, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(margin * 2, margin, margin, margin), GridBagConstraints.EAST, 1.0D, 0.0D);
        validate();
        repaint();

        // The cast requires that the factory's progress bar component implement ProgressIndicator.
        return (ProgressIndicator)this.progressBar;
    }

    public ProgressIndicator getNavPanelProgressBar()
    {
        return (ProgressIndicator)this.progressBar;
    }

    public Button getExitBttn()
    {
        return this.exitBttn;
    }

    /**
     * Only the field is replaced; the layout is not touched, so the new button appears only if the
     * caller adds it.
     */
    public void setExitBttn(Button button)
    {
        this.exitBttn = button;
    }

    public void setExitBttnText(String paramString)
    {
        this.exitBttn.setLabel(paramString);
    }

    public Button getBackBttn()
    {
        return this.backBttn;
    }

    public void setBackBttn(Button button)
    {
        this.backBttn = button;
    }

    public void setBackBttnText(String paramString)
    {
        this.backBttn.setLabel(paramString);
    }

    public Button getNextBttn()
    {
        return this.nextBttn;
    }

    public void setNextBttn(Button button)
    {
        this.nextBttn = button;
    }

    public void setNextBttnText(String paramString)
    {
        this.nextBttn.setLabel(paramString);
    }
}
