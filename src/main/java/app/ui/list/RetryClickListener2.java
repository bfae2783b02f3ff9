package app.ui.list;

import android.view.View;

public class RetryClickListener2 implements View.OnClickListener
{
    public final BaseRefreshFragment owner;

    public RetryClickListener2(BaseRefreshFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing unless onRetryClicked is overridden.
        owner.onRetryClicked();
    }
}
