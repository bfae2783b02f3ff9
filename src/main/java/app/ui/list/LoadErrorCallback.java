/*
 * Failure callback for a paged list request. It stops the refresh spinner, clears the loading
 * flag, and either shows the empty page (first page with no items) or moves currentPage back by
 * one. For example, a failed load of page 3 returns currentPage to 2, so the next pull-up asks for
 * page 3 again. It then toasts a network error if the fragment is visible.
 */
package app.ui.list;

import app.network.ErrorCallback;
import app.util.AppHelper;

import com.alvabex.pk.R;

public class LoadErrorCallback implements ErrorCallback {

    public final BasePagedDialogFragment listFragment;

    public LoadErrorCallback(BasePagedDialogFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onError(Object error) {
        if(listFragment.isActivityDestroyed()){
            return;
        }
        //加载失败,隐藏刷新进度条并更新LOADING状态
        listFragment.refreshLayout.onRefreshComplete();
        // Clearing loading lets a later pull or retry start a new request.
        listFragment.loading=false;
        //Keep old data, not effected!
        if(listFragment.isFirstPage()){
            //无数据时刷新空白页面
            if(!listFragment.hasItems()){
                listFragment.showNoData();
            }
        }else{
            //回退页码,以便下次重新加载
            listFragment.currentPage--;
        }
        //退出页面检查
        if(!listFragment.isVisible()){
            return;
        }
        //加载失败提示
        AppHelper.showToast(listFragment.getActivity(), listFragment.getString(R.string
                .toast_no_network_connect));
    }
}
