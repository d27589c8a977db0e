/*
 * Turns a list view's pull-to-refresh callback into a call to
 * BaseListViewController.beginRefreshOf for the controller given at construction.
 */
package unnamed;

import com.taobao.ecoupon.listview.ListRichView;
import com.taobao.tongcheng.controller.BaseListViewController;

public  class ListRefreshListener implements ListRichView.OnRefreshListener{
	final BaseListViewController controller;

	public ListRefreshListener(BaseListViewController controller) {
		this.controller=controller;
	}

	@Override
	public void onRefresh() {
		BaseListViewController.beginRefreshOf(controller);		
	}
}
