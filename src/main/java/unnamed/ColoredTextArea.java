/*
 * An AWT TextArea whose colors follow its state: both constructors apply the enabled pair from
 * UiColors, and setEnabled and setEditable switch between the enabled and disabled pairs.
 */
package unnamed;

import java.awt.TextArea;

public class ColoredTextArea extends TextArea{
    public ColoredTextArea(){
        super();
        initColors();
    }

    public ColoredTextArea(String text, int rows, int cols, int scrollbar){
        super(text, rows, cols, scrollbar);
        initColors();
    }

    public void initColors(){
        this.setBackground(UiColors.getEnabledBackground());
        this.setForeground(UiColors.getEnabledForeground());
    }

    public void setEnabled(boolean enable){
        super.setEnabled(enable);
        applyColors(enable);
    }

    /**
     * Whichever of setEnabled or setEditable runs last sets the colors, so an enabled but
     * read-only area shows the disabled pair.
     */
    public void setEditable(boolean enable){
        super.setEditable(enable);
        applyColors(enable);
    }

    private void applyColors(boolean enabled){
        if (enabled){
            this.setBackground(UiColors.getEnabledBackground());
            this.setForeground(UiColors.getEnabledForeground());
        }
        else{
            this.setBackground(UiColors.getDisabledBackground());
            this.setForeground(UiColors.getDisabledForeground());
        }
    }
}
