package unnamed;

import java.awt.Button;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Button widget that can use a "model" (list of other strings) to
 * determine the most appropriate size through out all labels.
 */
public class MultiLabelButton extends Button {

	public MultiLabelButton(String label, Vector labels) {
		super(label);
		this.label = label;
		this.labels = labels;
	}
	
	public Vector labels;
	public String label;
	public Dimension cachedSize;
	
	public Dimension getPreferredSize() {
		// Computed once, so later label or model changes do not resize the button; later calls
		// return the cached instance itself, not a copy.
		if (cachedSize != null)
			return cachedSize;
				
		// size the button to fit the widest and tallest of all labels
		cachedSize = super.getPreferredSize();
		for (Enumeration e = labels.elements(); e.hasMoreElements(); ) {
			// Switches to each label in turn to measure it, then restores the current one.
			super.setLabel((String)e.nextElement());
			cachedSize.width = Math.max(cachedSize.width, super.getPreferredSize().width);
			cachedSize.height = Math.max(cachedSize.height, super.getPreferredSize().height);
		}
		super.setLabel(label);
		return new Dimension(cachedSize.width, cachedSize.height);
	}
	
	public Dimension getMinimumSize() {
		// Once the preferred size has been computed, the minimum size equals it.
		if (cachedSize != null)
			return cachedSize;
				
		return super.getMinimumSize();
	}	
	
	public void setLabel(String lab) {
		// Keeps the field in step so getPreferredSize restores the right label after measuring.
		label = lab;
		super.setLabel(lab);
	}
	
}
