package com.zerog.ia.installer.actions;

/**
 * Console twin of InstallDirAction: the step title, the prompt and an optional text above it.
 */
public class InstallDirActionConsole extends InstallConsoleAction
{
    private String stepTitle;
    private String prompt = "";
    private String additionalText;

    public String getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }

    /**
     * The step title.
     */
    public String getTitle() {
        return stepTitle;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Text printed before the prompt; null or empty prints none.
     */
    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }
}
