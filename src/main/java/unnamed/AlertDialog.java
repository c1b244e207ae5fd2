package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AlertDialog extends Dialog implements ActionListener 
{
    public String selected = null;
    public static Frame fallbackFrame = new Frame();  //to use if 
    public boolean ownsFrame = false;                 //we don't get a 
    public boolean disposed = false;                  //real parent frame

    /** Constructs a modal dialog for displaying messages and selecting a button. 
     *
     * @param parent the Frame of the parent window for this dialog. If null is passed as the parent, 
     *               a shared hidden Frame serves as its parent.
     * @param textHTML the message displayed in the panel
     * @param buttonLabels the text labels for the buttons
     */
    public AlertDialog(final Frame parent,final String textHTML,final String[] buttonLabels) { 
        super(parent==null ? fallbackFrame : parent,""/*title*/,true/*modal*/);
        if (parent==null) ownsFrame = true;
        if (!GlobalFlags.suppressDialogTitles) setTitle("Alert");
	setLayout(new BorderLayout());
        final GridBagContainer panel = new GridBagContainer();
        this.add("Center",panel); 
        final MessageText text = new MessageText(textHTML);
        panel.addComponent(text,0,0,buttonLabels.length+1,1,GridBagConstraints.BOTH,
                                new Insets(10,10,10,10),
                                GridBagConstraints.CENTER,1,1);
        
        final Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new GridLayout(1,0,5,0));
        for (int i=0; i<buttonLabels.length; i++) {
            final Button button = new Button(buttonLabels[i]);
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        
        panel.addComponent(buttonPanel,0,1,1,1,GridBagConstraints.NONE,
                                new Insets(0,10,10,10),
                                GridBagConstraints.CENTER,1,0);
        
        pack();
    }
    
    
    /** Constructs a modal dialog with an OK button. */
    public AlertDialog(final Frame parent,final String textHTML) { 
        this(parent,textHTML,new String[] {"OK"});
    }
    
    
    /** ActionListener for handling button clicks.  
     *  Just removes the UI and stores which button was clicked.
     */
    public void actionPerformed(final ActionEvent evt) {
        hide();                  //make invisible
        selected = evt.getActionCommand();
    }
    
    public void show() {
        disposed = false;        //shown again, it must hide again
        if (ownsFrame) fallbackFrame.addNotify();
        super.show();
    }
   
    public void hide() {
        if(!disposed){
	   if (ownsFrame) {
	      disposed = true;
	      try{
		 fallbackFrame.dispose();
	      }
	      catch(Exception e){
		 e.printStackTrace();
	      }
	   }
	   super.hide();
	}
    }
   
    /** Returns the label on the button that was clicked. */
    public String getSelected() { return selected; }
}
