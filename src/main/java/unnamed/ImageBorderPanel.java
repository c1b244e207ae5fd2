package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Panel that paints its background image inside a beveled border.
 */

public class ImageBorderPanel extends BackgroundPanel {

	/**
	 * getSize always reports this fixed 174 x 309 size.
	 */
	private static final int BORDER_PANEL_WIDTH = 174;
	private static final int BORDER_PANEL_HEIGHT = 309;

	public ImageBorderPanel() {
	}

	/**
	 * The fixed size of the panel
	 */
	public Dimension getSize() {
		return new Dimension(BORDER_PANEL_WIDTH, BORDER_PANEL_HEIGHT);
	}
	

	/**
	 * Paint the border panel into a buffer and then render it onto the 
	 * given graphics.
	 */
	public void paint( Graphics g ) {

		// fetch the image again on every paint
		backgroundImage = null;
		backgroundImage = getBackgroundImage();
		if (backgroundImage == null) {
			super.paint(g);
			return;
		}
		
		//-----------------------------------------------
		if ( buffer == null ) {
			buffer = createImage( BORDER_PANEL_WIDTH, BORDER_PANEL_HEIGHT ) ;
			bufferGraphics = buffer.getGraphics() ;
		}

		bufferGraphics.clearRect( 0, 0, BORDER_PANEL_WIDTH, BORDER_PANEL_HEIGHT);

		// set up background
		bufferGraphics.setColor( UiColors.getPanelBackground() ) ;
		bufferGraphics.fillRect( 0, 0, BORDER_PANEL_WIDTH, BORDER_PANEL_HEIGHT);

		// The image is inset 2 px on every side, leaving room for the two-line bevel.
		bufferGraphics.drawImage(backgroundImage, 2, 2, BORDER_PANEL_WIDTH - 4, BORDER_PANEL_HEIGHT - 4, this);
		
		// render the beveled border
		Color darkest  = UiColors.getPanelBackground().darker();
		Color lightest = UiColors.getPanelBackground().brighter();

		for (int i=0; i < 2; i++) {

			// Darkened again on each pass, so the inner line (i=1) is darker than the outer one;
			// light bottom and right edges with dark top and left edges give a sunken look.
			darkest = darkest.darker();
			bufferGraphics.setColor( lightest );

			// right and bottom edges
			bufferGraphics.drawLine(BORDER_PANEL_WIDTH-1-i,i,BORDER_PANEL_WIDTH-1-i,BORDER_PANEL_HEIGHT-1-i);
			bufferGraphics.drawLine(i,BORDER_PANEL_HEIGHT-1-i,BORDER_PANEL_WIDTH-1-i,BORDER_PANEL_HEIGHT-1-i);

			// top and left edges
			bufferGraphics.setColor( darkest );
			bufferGraphics.drawLine(i,i,BORDER_PANEL_WIDTH -1 - i,i);
			bufferGraphics.drawLine(i,i,i,BORDER_PANEL_HEIGHT-1-i);
		}

		// output to screen
		g.drawImage( buffer, 0, 0, null);
		g.dispose();

		// The buffer is discarded after every paint, so the next paint creates a fresh one.
		bufferGraphics.dispose();
		bufferGraphics = null;
		buffer = null;
		backgroundImage = null;
	}



	//===========================================================
	// data
	//============================================================
	public java.awt.Graphics bufferGraphics;
	public Image buffer;
	public Image backgroundImage = null;

}
