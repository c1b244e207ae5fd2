/*
 * A Step that creates an InstallCompleteAction and passes its display text on to that action as
 * the message.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.InstallCompleteAction;

public class InstallComplete extends Step
{

    public InstallComplete() {
        action = new InstallCompleteAction();
    }

    public void setDisplayText(String displayText) {
        ((InstallCompleteAction)action).setMessage(displayText);
    }

}// InstallComplete
