package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.BindingWin32;

/**
 * A file action for a shortcut; it installs as any file action does and keeps its icon.
 */
public class CreateShortcut extends FileAction
{
    private BindingWin32 shortcutIcon;

    /**
     * Sets the shortcut's icon; null clears it.
     */
    public void setShortcutIcon(BindingWin32 shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }
}
