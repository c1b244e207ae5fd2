/*
 * A Step that creates a ChooseJavaVMAction in its constructor and forwards each Java VM setting to
 * it by casting the inherited action field back to that type. The setters depend on that cast, so
 * if action were replaced with an object of another type they would throw ClassCastException.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ChooseJavaVMAction;

public class ChooseJavaVM extends Step
{

    public ChooseJavaVM() {
        action = new ChooseJavaVMAction();
    }
    
    public void setHeader(String header) {
        ((ChooseJavaVMAction)action).setHeader(header);
    }

    public void setCanUseJRE(boolean canUseJRE) {
        ((ChooseJavaVMAction)action).setCanUseJRE(canUseJRE);
    }

    public void setCanUseMicrosoft(boolean canUseMicrosoft) {
        ((ChooseJavaVMAction)action).setCanUseMicrosoft(canUseMicrosoft);
    }

    public void setCanUseJDK(boolean canUseJDK) {
        ((ChooseJavaVMAction)action).setCanUseJDK(canUseJDK);
    }

    public void setUserHasVMChoice(boolean userHasVMChoice) {
        ((ChooseJavaVMAction)action).setUserHasVMChoice(userHasVMChoice);
    }

}// ChooseJavaVM
