package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A container that uses a GridBagLayout; use addComponent to add the
 * Components.
 *<p>
 * GridBagLayout is a layout manager that distributes components based on defined areas
 * within the layout of the container.  It also allows you to weight the importance of these defined
 * areas within the container to decide how much influence the defined area has on the positioning
 * within a container.
 *</p><p>
 * Component must be in a grid, but they can span more then one grid
 * location.   All components must be rectangular and each location
 * can only contain one component.   Rows/columns are created automatically so
 * if you place a component at column 5, then there are at least 5
 * columns in that grid.
 *</p>
 * @see java.awt.GridBagLayout
 * @see java.awt.GridBagConstraints
 */
public class GridBagContainer extends Container{
	public GridBagLayout layout;
	/**
	 * One constraints object is reused for every add; GridBagLayout.setConstraints stores a copy,
	 * so later calls do not change components already added.
	 */
	public GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * Create a GridBagContainer
	 */
	public GridBagContainer() {
		super();
		layout = new GridBagLayout();
		this.setLayout(layout);
	}



	/**
	 *
	 * Add a component to the specified position.   Components with a weight of 0.0 always get
	 * minimum size and then extra space is distributed among components that are not zero
	 * and then it is shared among the rows and columns using weightx and weighty.
	 *@param c  The Component that you want to display
	 *@param x  Column where you want to place Component
	 *@param y  Row where you Component should be placed
	 *@param gridwidth  Total number of columns this Component spans
	 *@param gridheight Total number of rows this Component spans
	 *@param fill       This constraint sets the fill style type for a component. The fill constraint determines whether an object will be allowed to grow to fill any extra space in the container
	 */
	public void addComponent(Component c, int x, int y, int gridwidth, int gridheight,int fill, Insets insets, int anchor, double wx, double wy)
	{
		// Only the fields set below are rewritten on each call; others such as ipadx keep whatever
		// value the shared public object holds.
		constraints.gridx = x ;
		constraints.gridy = y ;

		constraints.gridwidth = gridwidth ;
		constraints.gridheight = gridheight ;
		constraints.fill=fill ;
		constraints.insets=insets;

		// default anchor is CENTER
		constraints.anchor=anchor;

		// the relative weight of each row/column relative to another
		constraints.weightx=wx;
		constraints.weighty=wy;

		layout.setConstraints(c, constraints);
		// Added after its constraints are registered, so the layout already has them for this
		// component.
		this.add(c);
	}

}
