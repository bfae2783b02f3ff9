package app.arena.holder;

import android.view.View;

/**
 * Ignores every click; ArenaPlayerSubjectHolder sets it on each slot's more button.
 */
public class NoOpItemClickListener implements View.OnClickListener
{
	public final ArenaPlayerSubjectHolder handler;

	public NoOpItemClickListener( ArenaPlayerSubjectHolder holder)
	{
		handler = holder;
	}

	@Override
	public void onClick(View view)
	{
	}
}
