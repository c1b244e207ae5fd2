package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.ZGPathManager;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import unnamed.BaseEvent;
import unnamed.DuringEvent;
import unnamed.ProgressListener;
import unnamed.StartEvent;

/**
 * A node of the installer script. Pieces form two trees: the visual tree (one parent, ordered
 * children) shown to the user, and the install tree (many parents, many children) that decides
 * what is installed. A piece installs when its own rules pass and, if it has install parents,
 * at least one of them does.
 */
public class InstallPiece implements Cloneable {
    public static ZGPathManager pathManager = ZGPathManager.getInstance();
    public Vector visualChildren = new Vector();
    public InstallPiece visualParent;
    public Vector installChildren = new Vector();
    public Vector installParents = new Vector();
    public Vector rules = new Vector();
    public Vector listeners = new Vector();
    public transient Installer installer;
    public String visualName;
    public String description;
    public transient boolean sizeRead = false;

    public static String[] getSerializableProperties() {
        return new String[]{"description"};
    }

    public Installer getInstaller() {
        return this.installer;
    }

    public void setInstaller(Installer installer) {
        this.installer = installer;
    }

    /** Gives the installer to this piece and to every piece below it in both trees. */
    void spreadInstaller(Installer installer) {
        if (this.installer == installer) {
            return;
        }
        setInstaller(installer);
        for (int i = 0; i < this.installChildren.size(); i++) {
            ((InstallPiece) this.installChildren.elementAt(i)).spreadInstaller(installer);
        }
        for (int i = 0; i < this.visualChildren.size(); i++) {
            ((InstallPiece) this.visualChildren.elementAt(i)).spreadInstaller(installer);
        }
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisualName() {
        return getVisualNameSelf();
    }

    public String getVisualNameSelf() {
        return this.visualName;
    }

    public void setVisualName(String visualName) {
        this.visualName = visualName;
    }

    // ----- install tree

    /** Links both ways; a child already linked is not added again. */
    public void addInstallChild(InstallPiece child) {
        if (!this.installChildren.contains(child)) {
            this.installChildren.addElement(child);
        }
        if (!child.installParents.contains(this)) {
            child.installParents.addElement(this);
        }
        if (this.installer != null) {
            child.spreadInstaller(this.installer);
        }
    }

    /** Null when the piece has no install parents. */
    public Enumeration getInstallParents() {
        return this.installParents.isEmpty() ? null : this.installParents.elements();
    }

    /** True when child is a direct install child of parent. */
    public static boolean isInstallChildOf(InstallPiece parent, InstallPiece child) {
        return parent.installChildren.contains(child);
    }

    /** Links piece and every visual descendant of it as install children. */
    public void addInstallChildAndItsVisualChildren(InstallPiece piece) {
        addInstallChild(piece);
        for (int i = 0; i < piece.visualChildren.size(); i++) {
            addInstallChildAndItsVisualChildren((InstallPiece) piece.visualChildren.elementAt(i));
        }
    }

    /** Removes the install links from this piece to piece and to all its visual descendants. */
    public void destroyInstallLinksToVisualTree(InstallPiece piece) {
        this.installChildren.removeElement(piece);
        piece.installParents.removeElement(this);
        for (int i = 0; i < piece.visualChildren.size(); i++) {
            destroyInstallLinksToVisualTree((InstallPiece) piece.visualChildren.elementAt(i));
        }
    }

    /** Removes all of this piece's install-child links, both ways. */
    public void unlinkInstallChildren() {
        for (int i = 0; i < this.installChildren.size(); i++) {
            ((InstallPiece) this.installChildren.elementAt(i)).installParents.removeElement(this);
        }
        this.installChildren.removeAllElements();
    }

    // ----- visual tree

    public void addVisualChild(InstallPiece child) {
        if (child.visualParent != null) {
            child.visualParent.visualChildren.removeElement(child);
        }
        child.visualParent = this;
        this.visualChildren.addElement(child);
        if (this.installer != null) {
            child.spreadInstaller(this.installer);
        }
    }

    public int getNumberVisualChildren() {
        return this.visualChildren.size();
    }

    public InstallPiece getVisualChildAt(int index) {
        return (InstallPiece) this.visualChildren.elementAt(index);
    }

    public InstallPiece getVisualParent() {
        return this.visualParent;
    }

    public int getIndexOfVisualChild(InstallPiece child) {
        return this.visualChildren.indexOf(child);
    }

    /** Detaches the piece from its visual parent and from every install parent. */
    public void removeFromTrees() {
        if (this.visualParent != null) {
            this.visualParent.visualChildren.removeElement(this);
            this.visualParent = null;
        }
        for (int i = 0; i < this.installParents.size(); i++) {
            ((InstallPiece) this.installParents.elementAt(i)).installChildren.removeElement(this);
        }
        this.installParents.removeAllElements();
        installPieceRemoved();
    }

    /** Called after the piece has been removed from the trees. */
    public void installPieceRemoved() {
    }

    // ----- rules

    public void addRule(Rule rule) {
        this.rules.addElement(rule);
    }

    /** True when every own rule passes (no rules: true). */
    public boolean checkRulesSelf() {
        for (int i = 0; i < this.rules.size(); i++) {
            if (!((Rule) this.rules.elementAt(i)).evaluate(this)) {
                return false;
            }
        }
        return true;
    }

    /** Own rules, and, when the piece has install parents, at least one parent passing. */
    public boolean checkRules() {
        if (!checkRulesSelf()) {
            return false;
        }
        if (this.installParents.isEmpty()) {
            return true;
        }
        for (int i = 0; i < this.installParents.size(); i++) {
            if (((InstallPiece) this.installParents.elementAt(i)).checkRules()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasInstallChildrenWithTrueRules() {
        for (int i = 0; i < this.installChildren.size(); i++) {
            if (((InstallPiece) this.installChildren.elementAt(i)).checkRules()) {
                return true;
            }
        }
        return false;
    }

    // ----- size

    /** The bytes this piece itself installs; containers install none. */
    public long getSizeSelf() {
        return 0;
    }

    /**
     * Own size plus that of every install child whose rules pass. Each piece counts once until
     * resetSizeRead().
     */
    public long getSize() {
        if (this.sizeRead) {
            return 0;
        }
        this.sizeRead = true;
        long size = getSizeSelf();
        for (int i = 0; i < this.installChildren.size(); i++) {
            InstallPiece child = (InstallPiece) this.installChildren.elementAt(i);
            if (child.checkRules()) {
                size += child.getSize();
            }
        }
        return size;
    }

    /** Clears the "size read" marks of everything getSize() can reach. */
    public void resetSizeRead() {
        this.sizeRead = false;
        for (int i = 0; i < this.installChildren.size(); i++) {
            ((InstallPiece) this.installChildren.elementAt(i)).resetSizeRead();
        }
    }

    // ----- events

    /** Accepts ProgressListeners only. */
    public void addListener(EventListener listener) throws ListenerUnknownException {
        if (!(listener instanceof ProgressListener)) {
            throw new ListenerUnknownException(String.valueOf(listener));
        }
        this.listeners.addElement(listener);
    }

    public void removeListener(EventListener listener) {
        this.listeners.removeElement(listener);
    }

    /**
     * Delivers the event to this piece's own listeners and to the installer's listeners for
     * the piece types this piece belongs to.
     */
    public void processEvent(BaseEvent event) {
        Vector targets = (Vector) this.listeners.clone();
        if (this.installer != null) {
            this.installer.addTypedListeners(this, targets);
        }
        for (int i = 0; i < targets.size(); i++) {
            ProgressListener listener = (ProgressListener) targets.elementAt(i);
            if (event instanceof StartEvent) {
                listener.start((StartEvent) event);
            } else if (event instanceof DuringEvent) {
                listener.during((DuringEvent) event);
            } else if (event instanceof EndEvent) {
                listener.end((EndEvent) event);
            }
        }
    }

    // ----- copy

    public Object clone() {
        try {
            return clone((InstallPiece) getClass().getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Copies into target the installer, the rules, the install links (same children, same
     * install parents) and the properties the runtime class lists in getSerializableProperties().
     */
    public Object clone(InstallPiece target) {
        target.setInstaller(this.installer);
        target.rules = new Vector(this.rules);
        for (int i = 0; i < this.installChildren.size(); i++) {
            target.addInstallChild((InstallPiece) this.installChildren.elementAt(i));
        }
        for (int i = 0; i < this.installParents.size(); i++) {
            ((InstallPiece) this.installParents.elementAt(i)).addInstallChild(target);
        }
        try {
            String[] names = (String[]) getClass().getMethod("getSerializableProperties").invoke(null);
            for (int i = 0; i < names.length; i++) {
                PropertyDescriptor property = new PropertyDescriptor(names[i], getClass());
                property.getWriteMethod().invoke(target, property.getReadMethod().invoke(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
