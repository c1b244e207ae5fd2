/*
 * A Step that creates an InstallDirAction and maps its own property names onto the action's. The
 * title becomes the step title, and the manual path-entry flag goes to setCanManuallyEnterPath.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.InstallDirAction;

public class InstallDir extends Step
{

    public InstallDir() {
        action = new InstallDirAction();
    }

    public void setTitle(String title) {
        ((InstallDirAction)action).setStepTitle(title);
    }

    public void setAllowManualIFPathEntry(boolean allowManualIFPathEntry) {
        ((InstallDirAction)action).setCanManuallyEnterPath(allowManualIFPathEntry);
    }

    // unused
    public void setOtherText(String otherText) {
        
    }
    
    // unused
    public void setDefaultText(String defaultText) {

    }
    
    // unused
    public void setAboveCaption(String aboveCaption) {
        
    }

}
