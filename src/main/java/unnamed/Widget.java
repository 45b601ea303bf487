/*
 * Base for drawable, animated UI parts owned by a SceneManager. Subclasses supply load, positioned
 * paint and update, and read the active flag that activate() sets. The plain paint and
 * paintOverlay do nothing unless overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget 
{

	public Widget(SceneManager owner)
	{
	     this.owner = owner;
	}
	 
	public abstract void load();
	public abstract void paint(Graphics g, int x, int y, byte anchor);
	public abstract void update();
	public final void activate()
	{
	     active = true;
	}
	 
	public void paint(Graphics g)
	{
	}

	public void paintOverlay(Graphics g)
	{
	}
	 
	protected SceneManager owner;         
	protected boolean active;  
}
