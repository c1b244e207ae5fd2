/*
 * refresh flattens the provider's nodes into a list of visible rows with their depths, and paint
 * and clicked both read that list, so a tree shows nothing until setProvider and then refresh have
 * run. In each row, the area past a left margin of 4 plus depth × 16 holds a 16-pixel expand cell,
 * a 16-pixel check cell, and then the columns. The tree keeps expansion itself in a set of nodes,
 * but a checkbox listener must update the provider and call refresh for a mark to change.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallBundle;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

import unnamed.InstallerStyle;

/**
 * A tree of check-marked rows drawn from a FakeNdInstallPieceProvider. Each row has an expand box
 * when its node has children, a check box showing getNodeSelected, and the provider's columns.
 * A click on a check box fires an ItemEvent whose item is the node; a click elsewhere on the row
 * of an InstallBundle fires an ActionEvent whose source is the bundle. The tree keeps no check
 * state: refresh() reads the provider again.
 */
public class FakeNdTree extends Canvas implements ItemSelectable {
    /**
     * Width of one depth level, and also of the expand cell and of the check cell.
     */
    private static final int INDENT = 16;
    private static final int BOX = 10;

    private FakeNdInstallPieceProvider provider;
    private ItemListener itemListener;
    private ActionListener actionListener;
    /** Rows as {node, depth}. */
    private Vector rows = new Vector();
    /**
     * Persists across refreshes, so an expanded branch stays open after the rows are rebuilt.
     */
    private HashSet expanded = new HashSet();
    /**
     * The last row clicked in its column area; paint highlights it and getSelectedObjects returns
     * it.
     */
    private Object selectedNode;

    public FakeNdTree() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                clicked(e.getX(), e.getY());
            }
        });
    }

    public void setProvider(FakeNdInstallPieceProvider provider) {
        // Shows nothing new by itself; refresh must follow.
        this.provider = provider;
    }

    public synchronized void addItemListener(ItemListener l) {
        // The multicaster chains listeners, and clicked copies the field to a local before firing,
        // so a concurrent remove cannot null it mid-call.
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public Object[] getSelectedObjects() {
        return selectedNode == null ? null : new Object[]{selectedNode};
    }

    /** Walks the provider again and repaints. */
    public void refresh() {
        Vector newRows = new Vector();
        if (provider != null) {
            try {
                // Depth starts at 0 at the first root, and the walk follows sibling links from
                // there.
                addRows(provider.getFirstRootNode(), 0, newRows);
            } catch (RuntimeException e) {
                // An empty bundle list makes the provider throw: the tree stays empty.
                newRows.removeAllElements();
            }
        }
        // Swapping in a fully built vector means paint never sees a half-filled list.
        rows = newRows;
        invalidate();
        Container parent = getParent();
        if (parent != null) {
            // Validating the parent lets it lay the tree out again at its new preferred size.
            parent.validate();
        }
        repaint();
    }

    private void addRows(Object node, int depth, Vector into) {
        // Pre-order: a root A expanded with children B and C yields the rows A(0), B(1), C(1),
        // followed by A's next sibling.
        for (; node != null; node = provider.getNextSiblingOfNode(node)) {
            into.addElement(new Object[]{node, Integer.valueOf(depth)});
            Object child = provider.getFirstChildOfNode(node);
            if (child != null && expanded.contains(node)) {
                addRows(child, depth + 1, into);
            }
        }
    }

    private Font treeFont() {
        return getFont() != null ? getFont() : InstallerStyle.defaultFont;
    }

    private int rowHeight() {
        // Never less than 16; for example, a font height of 15 gives 19.
        return Math.max(BOX + 6, getFontMetrics(treeFont()).getHeight() + 4);
    }

    private int columnsWidth() {
        int width = 0;
        for (int i = 0; provider != null && i < provider.getColCount(); i++) {
            width += provider.getColWidth(i);
        }
        return width;
    }

    public Dimension getPreferredSize() {
        int maxDepth = 0;
        for (int i = 0; i < rows.size(); i++) {
            maxDepth = Math.max(maxDepth, ((Integer) ((Object[]) rows.elementAt(i))[1]).intValue());
        }
        // At depth 2 with one 200-pixel column, the width is 4 + 32 + 32 + 200 = 268; an empty
        // tree is still one row tall.
        return new Dimension(4 + maxDepth * INDENT + 2 * INDENT + columnsWidth(),
                Math.max(1, rows.size()) * rowHeight());
    }

    private void clicked(int x, int y) {
        // With rowHeight 19, y = 40 maps to row 2.
        int index = y / rowHeight();
        if (provider == null || index >= rows.size()) {
            return;
        }
        Object node = ((Object[]) rows.elementAt(index))[0];
        int left = 4 + ((Integer) ((Object[]) rows.elementAt(index))[1]).intValue() * INDENT;
        // At depth 1, left is 20, so x from 20 to 35 toggles expansion and x from 36 to 51 hits
        // the check box.
        if (x >= left && x < left + INDENT) {
            if (provider.getFirstChildOfNode(node) != null) {
                // A failed remove means the node was collapsed, so it is added.
                if (!expanded.remove(node)) {
                    expanded.add(node);
                }
                refresh();
            }
        } else if (x >= left + INDENT && x < left + 2 * INDENT) {
            ItemListener listener = itemListener;
            if (listener != null) {
                // The event carries the requested state, the opposite of the provider's current
                // answer.
                int state = provider.getNodeSelected(node) ? ItemEvent.DESELECTED : ItemEvent.SELECTED;
                listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, node, state));
            }
        } else if (x >= left + 2 * INDENT) {
            // A click left of the row's indent matches no branch and is ignored.
            selectedNode = node;
            repaint();
            ActionListener listener = actionListener;
            if (listener != null && node instanceof InstallBundle) {
                // The event's command is the text of column 0; a click on a node other than an
                // InstallBundle only selects it.
                listener.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, provider.getNodeText(node, 0)));
            }
        }
    }

    public void paint(Graphics g) {
        if (provider == null) {
            return;
        }
        g.setFont(treeFont());
        FontMetrics fm = g.getFontMetrics();
        int rowHeight = rowHeight();
        for (int i = 0; i < rows.size(); i++) {
            Object node = ((Object[]) rows.elementAt(i))[0];
            int x = 4 + ((Integer) ((Object[]) rows.elementAt(i))[1]).intValue() * INDENT;
            int top = i * rowHeight;
            int boxTop = top + (rowHeight - BOX) / 2;
            if (node == selectedNode) {
                g.setColor(SystemColor.textHighlight);
                // The highlight starts 2 pixels before the text and spans all the columns.
                g.fillRect(x + 2 * INDENT - 2, top, columnsWidth(), rowHeight);
            }
            g.setColor(Color.gray);
            if (provider.getFirstChildOfNode(node) != null) {
                g.drawRect(x, boxTop, BOX - 2, BOX - 2);
                // The horizontal bar alone means expanded; a vertical bar is added while
                // collapsed.
                g.drawLine(x + 2, boxTop + (BOX - 2) / 2, x + BOX - 4, boxTop + (BOX - 2) / 2);
                if (!expanded.contains(node)) {
                    g.drawLine(x + (BOX - 2) / 2, boxTop + 2, x + (BOX - 2) / 2, boxTop + BOX - 4);
                }
            }
            g.setColor(Color.white);
            g.fillRect(x + INDENT, boxTop, BOX, BOX);
            g.setColor(Color.black);
            g.drawRect(x + INDENT, boxTop, BOX, BOX);
            if (provider.getNodeSelected(node)) {
                // Two strokes draw the check mark inside the 10-pixel box.
                g.drawLine(x + INDENT + 2, boxTop + 5, x + INDENT + 4, boxTop + 8);
                g.drawLine(x + INDENT + 4, boxTop + 8, x + INDENT + 8, boxTop + 2);
            }
            g.setColor(node == selectedNode ? SystemColor.textHighlightText : Color.black);
            int textX = x + 2 * INDENT;
            for (int c = 0; c < provider.getColCount(); c++) {
                String text = provider.getNodeText(node, c);
                if (text != null) {
                    // Centres the baseline: rowHeight 19 with ascent 12 and descent 3 gives top +
                    // 14.
                    g.drawString(text, textX, top + (rowHeight + fm.getAscent() - fm.getDescent()) / 2);
                }
                // Each column advances by its full width, even when its text is null or longer
                // than the column.
                textX += provider.getColWidth(c);
            }
        }
    }
}
