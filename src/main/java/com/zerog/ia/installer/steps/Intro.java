/*
 * A Step that creates an IntroAction in its constructor and forwards the display text to it
 * through setMessage, casting the inherited action field to IntroAction. The remaining setters
 * take image, info-string, type-size and shadow settings as parameters.
 */
package com.zerog.ia.installer.steps;

import com.zerog.ia.installer.Step;
import com.zerog.ia.installer.actions.IntroAction;

public class Intro extends Step
{

    public Intro() {
        action = new IntroAction();
    }
    
    public void setDisplayText(String displayText) {
        ((IntroAction)action).setMessage(displayText);
    }

    // unused
    public void setImageName(String imageName) {

    }

    // unused
    public void setImagePath(String imagePath) {

    }

    // unused
    public void setImageAbsolute(boolean imageAbsolute) {

    }

    // unused
    public void setWantShowImage(boolean showImage) {

    }

    // unused
    public void setInfoString(String infoString) {

    }

    // unused
    public void setWantShowInfoString(boolean showInfoString) {

    }

    // unused
    public void setTypeSize(int typeSize) {

    }

    // unused
    public void setWantShadow(boolean wantShadow) {

    }
}
