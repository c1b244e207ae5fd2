/*
 * Lets the user either take one of the installer's install sets from a drop-down or build a custom
 * set by checking bundles in a tree, and hands the result to the installer when the user leaves
 * the panel. setupUI builds the widgets once, then calls reevaluate on every visit; reevaluate
 * captures the installer's chosen set, prepares a custom set named with the localized custom name,
 * refills the drop-down and installs a fresh tree provider. The drop-down listener and the inner
 * BundleTreeProvider share the chosenSet and customSet fields: picking an entry swaps chosenSet,
 * while toggling a tree item first switches to the custom set and then adds or removes that piece.
 * The Next button is disabled whenever the chosen set has no install children with true rules, and
 * okToContinue puts a do-not-install rule on every other install set.
 */
package com.zerog.ia.installer.installpanels;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.installer.AAMgr;
import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CustomizeBundles;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.FakeNdInstallPieceProvider;
import com.zerog.ia.installer.util.FakeNdTree;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.GridBagActionPanel;
import unnamed.GridBagContainer;
import unnamed.InstallerStyle;
import unnamed.LocaleStrings;
import unnamed.MessageText;
import unnamed.UiColors;
import unnamed.ZeroGSystem;

public class CustomizeBundlesPanel extends GridBagActionPanel implements ItemListener {

    public FakeNdTree tree;
    public BundleTreeProvider provider;
    /**
     * Editable set shown as the last drop-down entry; every tree toggle is applied to it.
     */
    public InstallSet customSet = null;
    /**
     * Set whose membership drives the tree's check marks; getChosenSet also pushes it to the
     * installer.
     */
    public InstallSet chosenSet = null;
    /**
     * Set the installer had chosen when reevaluate first ran.
     */
    public InstallSet originalSet = null;
    public Choice currentISCh;
    public Label currentISLbl;
    public GridBagContainer currentISP;
    public ScrollPane treeSP;
    public ZGBundleDescriptionText descriptionTWP;
    public Label descriptionLbl;
    public Installer installer = null;
    /**
     * Holds the listed sets in the same order as the drop-down items, custom set last, so a
     * selected index maps straight to its set.
     */
    public Vector currentISChVector = null;
    /**
     * Guards createUI, majorLayout and addListeners so widgets and the listener are created and
     * added only once.
     */
    public boolean inited = false;

    public CustomizeBundlesPanel(InstallPanelAction action) {
        super(action);
        this.installer = action.getInstaller();
    }

    /**
     * Returns false without building anything when the CustomizeBundles action is disabled;
     * otherwise reevaluate runs on every call so the drop-down and tree reflect the installer's
     * state at each visit.
     */
    public boolean setupUI(CustomCodePanelProxy proxy) {
        if (!((CustomizeBundles)action).isEnabled()) {
            return false;
        } else {
            if (!this.inited) {
                this.createUI();
                this.majorLayout();
                this.addListeners();
                this.inited = true;
            }

            this.reevaluate();
            return true;
        }
    }

    private void createUI() {
        this.currentISP = new GridBagContainer();
        this.currentISLbl = new Label(LocaleStrings.getString("CustomizeBundlesPanel.currentISLbl"));
        this.currentISCh = new Choice();
        // Keeps the preferred size it reported the first time
        this.treeSP = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS) {
            boolean inited;
            Dimension persistentDim = null;

            public Dimension getPreferredSize() {
                // Caching the first size keeps later tree growth from enlarging the scroll pane,
                // so the surrounding layout stays fixed.
                if (!this.inited) {
                    this.inited = true;
                    this.persistentDim = super.getPreferredSize();
                }

                return this.persistentDim;
            }
        };
        this.tree = new FakeNdTree();
        // The caption of the description box is drawn in the label font passed here.
        this.descriptionTWP = new ZGBundleDescriptionText(this, InstallerStyle.labelFont);
        this.currentISLbl.setFont(InstallerStyle.labelFont);
        this.treeSP.setBackground(UiColors.getEnabledBackground());
    }

    private void majorLayout() {
        this.currentISP.addComponent(this.currentISLbl, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 0.0D, 0.0D);
        this.currentISP.addComponent(this.currentISCh, 1, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, gap, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
        this.treeSP.add(this.tree);
        this.addComponent(this.currentISP, 0, 0, GridBagConstraints.REMAINDER, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, 1.0D, 0.0D);
        double weightX = ZeroGSystem.isWindows?1.0D:1.0D;
        this.addComponent(this.treeSP, 0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(gap, 0, 0, 0), GridBagConstraints.CENTER, weightX, 0.0D);
        // Only the description gets vertical weight, so extra panel height goes to it and the tree
        // keeps its fixed preferred height.
        this.addComponent(this.descriptionTWP, 0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
    }

    private void addListeners() {
        this.currentISCh.addItemListener(this);
    }

    /**
     * The set capture runs only while either set is still null, so later visits keep the user's
     * edits. If the installer's chosen set fails its own rules, a new empty set is added to the
     * installer and used directly as both chosen and custom set; otherwise the custom set starts
     * as a clone. The old provider is detached and cleared before the new one is attached, so it
     * receives no more tree events.
     */
    public void reevaluate() {
        if (this.chosenSet == null || this.customSet == null) {
            this.originalSet = this.chosenSet = this.installer.getChosenInstallSet();
            if (!this.chosenSet.checkRulesSelf()) {
                this.originalSet = this.chosenSet = new InstallSet();
                action.getInstaller().addInstallChild(this.chosenSet);
                this.setCustomSet(this.chosenSet);
            } else {
                this.setCustomSet((InstallSet)this.chosenSet.clone());
            }
        }

        this.populateChoice();
        this.currentISCh.select(this.chosenSet.getVisualName());
        if (this.provider != null) {
            this.tree.removeActionListener(this.provider);
            this.tree.removeItemListener(this.provider);
            this.tree.setProvider(null);
            this.provider.clearTreeProvider();
        }

        this.provider = new BundleTreeProvider(this.installer.visualChildren);
        this.tree.setProvider(this.provider);
        this.tree.addActionListener(this.provider);
        this.tree.addItemListener(this.provider);
        // The tree's parent is the scroll pane added in majorLayout; it gets fixed bounds here.
        this.tree.getParent().setBounds(30, 35, 215, 150);
        this.installer.resetSizeRead();
        this.installer.getSize();
        this.tree.refresh();
    }

    /**
     * Only disables Next; re-enabling happens in the drop-down and tree listeners.
     */
    public void panelIsDisplayed() {
        this.doLayout();
        if (!this.getChosenSet().hasInstallChildrenWithTrueRules()) {
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(false);
        }

    }

    /**
     * Builds a centred MessageText with a sunken bevel: two darker lines along top and left, and
     * the panel colour then a brighter colour along bottom and right.
     */
    private MessageText createDescriptionTWD() {
        MessageText description = new MessageText() {
            public void paint(Graphics graphics) {
                super.paint(graphics);
                int right = this.getSize().width - 1;
                int bottom = this.getSize().height - 1;
                graphics.setColor(UiColors.getPanelBackground().darker());
                graphics.drawLine(0, 0, right, 0);
                graphics.drawLine(0, 0, 0, bottom);
                graphics.setColor(UiColors.getPanelBackground().darker().darker());
                graphics.drawLine(1, 1, right - 2, 1);
                graphics.drawLine(1, 1, 1, bottom - 2);
                graphics.setColor(UiColors.getPanelBackground());
                graphics.drawLine(1, bottom - 1, right - 1, bottom - 1);
                graphics.drawLine(right - 1, 1, right - 1, bottom - 1);
                graphics.setColor(UiColors.getPanelBackground().brighter());
                graphics.drawLine(0, bottom, right, bottom);
                graphics.drawLine(right, 0, right, bottom);
            }
        };
        description.setJustification(MessageText.CENTER);
        description.setInset(4);
        return description;
    }

    /**
     * Fired by the drop-down; Next is enabled exactly when the newly chosen set has install
     * children with true rules.
     */
    public void itemStateChanged(ItemEvent event) {
        this.changeChosenSet();
        if (!this.getChosenSet().hasInstallChildrenWithTrueRules()) {
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(false);
        } else {
            AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(true);
        }

    }

    /**
     * The custom entry is matched by its name; any other entry by index into currentISChVector,
     * which lines up with the drop-down because populateChoice fills both in one pass. Example:
     * install children A, B, C with B's rules failing gives [A, C, custom], so index 1 picks C.
     */
    private void changeChosenSet() {
        if (this.currentISCh.getSelectedItem().equals(this.customSet.getVisualName())) {
            this.chosenSet = this.customSet;
        } else {
            int selectedIndex = this.currentISCh.getSelectedIndex();
            this.chosenSet = (InstallSet)this.currentISChVector.elementAt(selectedIndex);
        }

        // Refreshing after the swap redraws every check mark from the new chosenSet.
        this.provider.setChosenSet(this.chosenSet);
        this.tree.refresh();
    }

    /**
     * Do-not-install rules are removed before checkRules, so a set excluded by an earlier
     * okToContinue can be listed again; only sets whose rules pass are shown, and the custom set
     * is always appended last.
     */
    private void populateChoice() {
        this.currentISCh.removeAll();
        this.currentISChVector = new Vector();
        Enumeration sets = this.installer.installChildren.elements();

        while(sets.hasMoreElements()) {
            // Every install child of the installer must be an InstallSet, or this cast throws.
            InstallPiece piece = (InstallSet)sets.nextElement();
            this.installer.removeDoNotInstallRules(piece);
            if (piece.checkRules()) {
                this.currentISChVector.addElement(piece);
                this.currentISCh.addItem(piece.getVisualName());
            }
        }

        this.currentISChVector.addElement(this.customSet);
        this.currentISCh.addItem(this.customSet.getVisualName());
        // getChosenSet also reports the current set to the installer, and requires chosenSet to be
        // non-null.
        InstallSet selectedSet = this.getChosenSet();
        if (selectedSet == null) {
            selectedSet = this.installer.getChosenInstallSet();
            this.setChosenSet(selectedSet);
        }

        this.selectSet(selectedSet);
    }

    private void selectSet(InstallSet set) {
        this.currentISCh.select(set.getVisualName());
    }

    /**
     * Commits the choice and always returns true. Example: leaving with A adds rules to B and C;
     * coming back and leaving with B adds a rule to A and clears B's earlier rule.
     */
    public boolean okToContinue() {
        InstallSet selectedSet = this.getChosenSet();
        Enumeration sets = this.installer.installChildren.elements();

        // Every set other than the chosen one is excluded from installation
        while(sets.hasMoreElements()) {
            InstallPiece piece = (InstallSet)sets.nextElement();
            if (piece != selectedSet) {
                piece.addRule(new DoNotInstallRule());
            }
        }

        // Clears any rule the chosen set picked up on an earlier pass, as in the B case above.
        this.installer.removeDoNotInstallRules(selectedSet);
        this.installer.setChosenInstallSet(this.getChosenSet());
        this.installer.resetSizeRead();
        return true;
    }

    public boolean okToGoPrevious() {
        // Going back commits the selection too, so the installer stays in step either way.
        return this.okToContinue();
    }

    /**
     * Lazily clones chosenSet when no custom set exists yet.
     */
    private InstallSet getCustomSet() {
        if (this.customSet == null) {
            this.setCustomSet((InstallSet)this.chosenSet.clone());
        }

        return this.customSet;
    }

    /**
     * Null and the current instance are ignored. A replaced custom set is removed from the trees
     * and its install children unlinked before the new one is renamed; the tree refreshes in every
     * case.
     */
    private void setCustomSet(InstallSet customSet) {
        if (customSet != this.customSet && customSet != null) {
            if (this.customSet != null) {
                this.customSet.removeFromTrees();
                this.customSet.unlinkInstallChildren();
            }

            this.customSet = customSet;
            this.customSet.setInstallSetName(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"));
        }

        this.tree.refresh();
    }

    /**
     * Any set whose name equals the localized custom name, ignoring case, is reported as
     * CUSTOMIZED_SET; others use their own short name. Each call updates the installer as a side
     * effect.
     */
    public InstallSet getChosenSet() {
        String shortName;
        if (this.chosenSet.getInstallSetName().equalsIgnoreCase(LocaleStrings.getString("CustomizeBundlesPanel.custom.visualName"))) {
            shortName = "CUSTOMIZED_SET";
        } else {
            shortName = this.chosenSet.getShortName();
        }

        this.installer.setChosenInstallSet(this.chosenSet, shortName);
        return this.chosenSet;
    }

    public void setChosenSet(InstallSet chosenSet) {
        this.chosenSet = chosenSet;
    }

    /**
     * Shows the given text in the description box below the tree.
     */
    public void setNodeDescription(String description) {
        this.descriptionTWP.setText(description);
    }

    public void setNodeImage(String image) {
        System.err.println("DEPRECATED, shouldn't be called");
        Thread.dumpStack();
    }

    public String getTitle() {
        return ((CustomizeBundles)action).getTitle();
    }

    /**
     * A single-column tree. Top-level nodes are the bundles from installer.getInstallBundlesWithTrueRules(), cached on first
     * use. Deeper levels follow each piece's visual children.
     */
    class BundleTreeProvider extends FakeNdInstallPieceProvider implements ActionListener, ItemListener {

        /**
         * Cached top-level bundles, filled on first use by whichever navigation method runs first
         * and dropped by clearTreeProvider.
         */
        public Vector bundles = null;

        public BundleTreeProvider(Vector pieces) {
            super(pieces);
        }

        /**
         * Drops the provider's pieces and bundle cache once reevaluate replaces it.
         */
        public void clearTreeProvider() {
            this.pieces = null;
            this.bundles = null;
        }

        /**
         * Writes the outer chosenSet directly, without the installer update that getChosenSet
         * makes.
         */
        public void setChosenSet(InstallSet set) {
            CustomizeBundlesPanel.this.chosenSet = set;
        }

        public int getColCount() {
            return 1;
        }

        /**
         * Only column 0 is ever asked for, since getColCount returns 1.
         */
        public int getColWidth(int column) {
            if (column == 0) {
                return 195;
            } else if (column == 1) {
                return 60;
            } else {
                return column == 2 ? 40 : 40;
            }
        }

        /**
         * Logs and aborts the installation when no bundle has true rules, then returns the first
         * cached bundle.
         */
        public Object getFirstRootNode() {
            if (this.bundles == null) {
                this.bundles = new Vector();
                Enumeration elements = CustomizeBundlesPanel.this.installer.getInstallBundlesWithTrueRules();

                while(elements.hasMoreElements()) {
                    Object bundle = elements.nextElement();
                    this.bundles.addElement(bundle);
                }
            }

            if (this.bundles.size() == 0) {
                System.err.println("Customize Bundles: Rules have failed");
                System.err.flush();
                CustomizeBundlesPanel.this.getAction().getInstaller().abortInstallation();
            }

            return this.bundles.elementAt(0);
        }

        /**
         * The Installer's children are the cached bundles rather than its own visual children; any
         * other node yields its first visual child, or null for a leaf.
         */
        public Object getFirstChildOfNode(Object node) {
            if (node instanceof Installer) {
                if (this.bundles == null) {
                    this.bundles = new Vector();
                    Enumeration elements = CustomizeBundlesPanel.this.installer.getInstallBundlesWithTrueRules();

                    while(elements.hasMoreElements()) {
                        Object bundle = elements.nextElement();
                        this.bundles.addElement(bundle);
                    }
                }

                return this.bundles.elementAt(0);
            } else {
                InstallPiece piece = (InstallPiece)node;
                return piece.getNumberVisualChildren() > 0?piece.getVisualChildAt(0):null;
            }
        }

        /**
         * Top-level bundles step through the cache: with bundles [X, Y], X gives Y and Y gives
         * null. Deeper pieces step through their visual parent's children the same way.
         */
        public Object getNextSiblingOfNode(Object node) {
            InstallPiece piece = (InstallPiece)node;
            InstallPiece visualParent = piece.getVisualParent();
            if (visualParent instanceof Installer) {
                if (this.bundles == null) {
                    this.bundles = new Vector();
                    Enumeration elements = CustomizeBundlesPanel.this.installer.getInstallBundlesWithTrueRules();

                    while(elements.hasMoreElements()) {
                        Object bundle = elements.nextElement();
                        this.bundles.addElement(bundle);
                    }
                }

                int index = this.bundles.indexOf(piece);
                return index < this.bundles.size() - 1?this.bundles.elementAt(index + 1):null;
            } else {
                int childIndex = visualParent.getIndexOfVisualChild(piece);
                return childIndex < visualParent.getNumberVisualChildren() - 1?visualParent.getVisualChildAt(childIndex + 1):null;
            }
        }

        /**
         * Only column 0 has text, the piece's visual name.
         */
        public String getNodeText(Object node, int column) {
            InstallPiece piece = (InstallPiece)node;
            if (column == 0) {
                return piece.getVisualName();
            } else {
                return column == 1?"":"";
            }
        }

        /**
         * A node is checked exactly when it is an install child of chosenSet, so switching sets
         * changes the checks on the next refresh.
         */
        public boolean getNodeSelected(Object node) {
            InstallPiece piece = (InstallPiece)node;
            return InstallPiece.isInstallChildOf(CustomizeBundlesPanel.this.chosenSet, piece)?true:false;
        }

        /**
         * Shows the bundle's description only when it is plain text and non-null; otherwise a
         * single space replaces the previous description.
         */
        public void actionPerformed(ActionEvent event) {
            InstallBundle source = (InstallBundle)event.getSource();
            if (source.getDescriptionIsText() && source.getDescription() != null) {
                CustomizeBundlesPanel.this.setNodeDescription(source.getDescription());
            } else {
                CustomizeBundlesPanel.this.setNodeDescription(" ");
            }

        }

        public void itemStateChanged(ItemEvent event) {
            // Any change in the tree switches the selection over to the custom set
            if (CustomizeBundlesPanel.this.getChosenSet() != CustomizeBundlesPanel.this.customSet) {
                // The custom set starts as a copy of whatever set is shown, so the user edits from
                // the current selection. Selecting a Choice item in code fires no item event, so
                // changeChosenSet does not run here.
                CustomizeBundlesPanel.this.setCustomSet((InstallSet)CustomizeBundlesPanel.this.chosenSet.clone());
                this.setChosenSet(CustomizeBundlesPanel.this.getCustomSet());
                CustomizeBundlesPanel.this.selectSet(CustomizeBundlesPanel.this.getCustomSet());
            }

            // Toggle: a piece already in the custom set has its install links removed; otherwise
            // it is added together with its visual children.
            InstallPiece item = (InstallPiece)event.getItem();
            if (InstallPiece.isInstallChildOf(CustomizeBundlesPanel.this.getCustomSet(), item)) {
                CustomizeBundlesPanel.this.getCustomSet().destroyInstallLinksToVisualTree(item);
                CustomizeBundlesPanel.this.tree.refresh();
            } else {
                CustomizeBundlesPanel.this.getCustomSet().addInstallChildAndItsVisualChildren(item);
                CustomizeBundlesPanel.this.tree.refresh();
            }

            // Next follows the custom set after each toggle, disabled once it has no install
            // children with true rules.
            if (!CustomizeBundlesPanel.this.getChosenSet().hasInstallChildrenWithTrueRules()) {
                AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(false);
            } else {
                AAMgr.getInstance().getAAFrame().getNavigationPanel().getNextBttn().setEnabled(true);
            }

        }
    }

    /**
     * Shows the selected bundle's description inside an etched frame with a caption.
     */
    static class ZGBundleDescriptionText extends GridBagContainer {

        public MessageText textWrapCmpt;
        public Font labelFont;
        public int height;
        public final CustomizeBundlesPanel outerPanel;

        public ZGBundleDescriptionText(CustomizeBundlesPanel panel, Font labelFont) {
            this.outerPanel = panel;
            this.textWrapCmpt = new MessageText();
            this.textWrapCmpt.setFont(InstallerStyle.defaultFont);
            this.labelFont = labelFont;
            // One label-font line height, used as the top inset so the text starts below the
            // caption.
            this.height = this.getFontMetrics(labelFont).getHeight();
            this.addComponent(this.textWrapCmpt, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(this.height, 0, 4, 0), GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
        }

        public void setText(String text) {
            this.textWrapCmpt.setDisplayText(text);
        }

        /**
         * Stretches to the parent's width and sets the wrap width before children paint, so the
         * text wraps to the current width.
         */
        public void paint(Graphics graphics) {
            graphics.setFont(this.labelFont);
            int width = this.getParent().getSize().width;
            this.setSize(width, this.getSize().height);
            this.textWrapCmpt.setWrapWidth(width);
            super.paint(graphics);
            // Etched frame with the "Description" caption
            graphics.setColor(UiColors.getPanelBackground().darker());
            graphics.drawRect(0, this.height / 2 + 2, this.getSize().width - 2, this.getSize().height - (this.height / 2 + 2) - 2);
            graphics.setColor(UiColors.getPanelBackground().brighter());
            graphics.drawRect(1, this.height / 2 + 3, this.getSize().width - 2, this.getSize().height - (this.height / 2 + 2) - 2);
            graphics.setColor(UiColors.getPanelBackground());
            // These two background-coloured lines, from x 7 to 12 plus the caption width, erase
            // the frame under the caption before it is drawn at x 10.
            graphics.drawLine(7, this.height / 2 + 2, 12 + graphics.getFontMetrics().stringWidth("Description"), this.height / 2 + 2);
            graphics.setColor(UiColors.getPanelBackground());
            graphics.drawLine(7, this.height / 2 + 3, 12 + graphics.getFontMetrics().stringWidth("Description"), this.height / 2 + 3);
            graphics.setColor(Color.black);
            graphics.drawString("Description", 10, this.height);
        }
    }
}
