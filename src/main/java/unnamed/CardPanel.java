package unnamed;

import java.awt.Component;
import java.awt.Panel;

/**
 * Panel with its own layout manager that allows sub-cards to change
 * their bounds.
 */
public class CardPanel extends Panel {
	
	public CardPanel() {
		super();
		// The layout is kept in a field so add and showCard can call its own methods.
		layout = new ResizingCardLayout();
		setLayout(layout);
	}
	
	public Component add(String name, Component comp) {
		// When addCard returns false the component is added normally under its name; otherwise
		// comp is returned without super.add.
		if (!layout.addCard(this, comp)) {
			return super.add(name, comp);
		} else {
			return comp;
		}
	}
	
	public void showCard(String cardName) {
		layout.show(this, cardName);
	}
	
	public ResizingCardLayout layout;

}
