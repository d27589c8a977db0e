/*
 * Builds event objects and posts them on TaoCouponApplication.eventBus, where subscribers pick
 * them up by type: refresh, order-count, logout-result and relogin.
 */
package unnamed;

import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.event.type.LoginEventEnum;
import com.taobao.tongcheng.event.type.RefreshTypeEnum;
import com.taobao.tongcheng.type.TabKeyEnum;

/**
 * 事件发送工具类
 */
public class EventPoster {
	
	public static void postRefresh(RefreshTypeEnum type) {
		RefreshEvent refreshModel = new RefreshEvent();
		refreshModel.type = type;
		post(refreshModel);
	}

	public static void postOrderCount(TabKeyEnum tabKey, int count) {
		OrderCountEvent orderCountModel = new OrderCountEvent();
		orderCountModel.count = count;
		orderCountModel.tabKey = tabKey;
		post(orderCountModel);
	}
	
	/**
	 * Posts a LogoutResultEvent, so only subscribers of that type receive it.
	 */
	public static void postLoginEvent() {
		post(new LogoutResultEvent());
	}
	
	public static void postReloginEvent(boolean result) {
		LoginEventModel loginEventModel = new LoginEventModel();
		loginEventModel.result = result;
		// result is the caller's value and type is always RELOGIN.
		loginEventModel.type = LoginEventEnum.RELOGIN;
		post(loginEventModel);
	}

	private static void post(Object eventModel) {
		TaoCouponApplication.eventBus.post(eventModel);
	}
}
