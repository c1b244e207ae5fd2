package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.ZGInstallPanel;

/**
 * An action shown as a panel of the GUI wizard. The panel is
 * installpanels.&lt;SimpleName&gt;Panel, or that of the nearest superclass that has one; it is
 * built on first use and then reused.
 */
public abstract class InstallPanelAction extends Action
{
    private String title;
    private ZGInstallPanel panel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The panel of this action, or null when no panel class exists for it.
     */
    public ZGInstallPanel getInstallPanel() {
        if (panel == null) {
            panel = (ZGInstallPanel) createUI(this, InstallPanelAction.class, "com.zerog.ia.installer.installpanels.", "Panel");
        }
        return panel;
    }

    /**
     * Builds prefix + simple class name + suffix with the (base) constructor, trying the action's
     * class, then each superclass below base. Returns null when none of these classes exists.
     */
    static Object createUI(Object action, Class base, String prefix, String suffix) {
        for (Class c = action.getClass(); c != base; c = c.getSuperclass()) {
            Class ui;
            try {
                ui = Class.forName(prefix + c.getSimpleName() + suffix);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return ui.getConstructor(new Class[] {base}).newInstance(new Object[] {action});
            } catch (Exception e) {
                throw new RuntimeException("Cannot build " + ui.getName(), e);
            }
        }
        return null;
    }
}
