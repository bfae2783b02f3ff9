package app.ui.list;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final BaseListFragment2 listFragment;

    public ReloadClickListener(BaseListFragment2 listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        //失败重试的点击逻辑
        listFragment.initViews();
        listFragment.resetPage();
        listFragment.loadData();
    }
}
