package com.zerog.ia.installer.actions;

/**
 * Tells the console user that the product is ready to be installed, and where. The console has no
 * fallback title, so this action brings its own title and message; the script may replace them.
 */
public class ReadyToInstallActionConsole extends DisplayMessageConsole
{
    public ReadyToInstallActionConsole() {
        setTitle("Ready To Install");
        setMessage("$PRODUCT_NAME$ is now ready to be installed onto your system at the following location:\n\n   $USER_INSTALL_DIR$");
    }
}
