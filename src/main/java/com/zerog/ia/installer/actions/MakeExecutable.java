package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.BindingWin32;

/**
 * A file action for a launcher; it installs as any file action does and keeps its icon.
 */
public class MakeExecutable extends FileAction
{
    private BindingWin32 executableIcon;

    /**
     * Sets the launcher's icon; null clears it.
     */
    public void setExecutableIcon(BindingWin32 executableIcon) {
        this.executableIcon = executableIcon;
    }
}
