/*
 * A Step whose constructor assigns a ChooseInstallSetAction to the inherited action field and
 * which declares FEATURE_SET as 0x2.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.ChooseInstallSetAction;

public class ChooseInstallSet extends Step
{

    public long FEATURE_SET = 0x2L;

    public ChooseInstallSet() {
        action = new ChooseInstallSetAction();
    }

}// ChooseInstallSet
