package app.arena.holder;

import android.view.View;

/**
 * Ignores every click; GameListHolder3 sets it on each slot's more button.
 */
public class NoOpItemClickListener implements View.OnClickListener
{
	public final GameListHolder3 handler;

	public NoOpItemClickListener( GameListHolder3 holder)
	{
		handler = holder;
	}

	@Override
	public void onClick(View view)
	{
	}
}
