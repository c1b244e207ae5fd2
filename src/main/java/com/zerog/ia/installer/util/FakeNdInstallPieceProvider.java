package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;

import java.util.Vector;

/**
 * Supplies FakeNdTree with its rows: the top-level nodes are the given pieces, the children of a
 * node are its visual children. Subclasses override these methods to shape the tree.
 */
public class FakeNdInstallPieceProvider {
    /** The top-level pieces. */
    public Vector pieces;

    public FakeNdInstallPieceProvider(Vector pieces) {
        this.pieces = pieces;
    }

    public int getColCount() {
        return 1;
    }

    public int getColWidth(int column) {
        return 200;
    }

    public Object getFirstRootNode() {
        return pieces == null || pieces.isEmpty() ? null : pieces.elementAt(0);
    }

    public Object getFirstChildOfNode(Object node) {
        InstallPiece piece = (InstallPiece) node;
        return piece.getNumberVisualChildren() > 0 ? piece.getVisualChildAt(0) : null;
    }

    public Object getNextSiblingOfNode(Object node) {
        InstallPiece piece = (InstallPiece) node;
        InstallPiece parent = piece.getVisualParent();
        if (parent == null || (pieces != null && pieces.contains(piece))) {
            int index = pieces == null ? -1 : pieces.indexOf(piece);
            return index >= 0 && index < pieces.size() - 1 ? pieces.elementAt(index + 1) : null;
        }
        int index = parent.getIndexOfVisualChild(piece);
        return index < parent.getNumberVisualChildren() - 1 ? parent.getVisualChildAt(index + 1) : null;
    }

    public String getNodeText(Object node, int column) {
        return ((InstallPiece) node).getVisualName();
    }

    public boolean getNodeSelected(Object node) {
        return false;
    }
}
