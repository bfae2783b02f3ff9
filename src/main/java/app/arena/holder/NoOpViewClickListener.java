/*
 * Click listener that keeps a reference to an ArenaViewHolder and does nothing on a click.
 */
package app.arena.holder;

import android.view.View;

public class NoOpViewClickListener implements View.OnClickListener
{
	public final ArenaViewHolder handler;

	public NoOpViewClickListener( ArenaViewHolder holder)
	{
		this.handler =holder;
	}

	@Override
	public void onClick(View view)
	{
	}
}
