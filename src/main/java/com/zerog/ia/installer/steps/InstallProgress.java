/*
 * A Step that declares setters for billboard, timing, text and image settings, each taking its
 * value as a parameter. No constructor here assigns the inherited action.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;

public class InstallProgress extends Step
{

    public void setBillboardStrategy(int billboardStrategy) {

    }

    public void setMinTimePerBillboard(int timePerBillboard) {

    }

    public void setDisplayText(String displayText) {

    }

    public void setFullImageName(String fullImageName) {

    }

    public void setEmptyImageName(String emptyImageName) {

    }

}// InstallProgress
