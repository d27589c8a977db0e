/*
 * Carries a login event's type and outcome; result stays true unless the poster sets it, as
 * postReloginEvent does.
 */
package unnamed;

import com.taobao.tongcheng.event.type.LoginEventEnum;

/**
 * 登陆事件模型
 */
public class LoginEventModel {
	public LoginEventEnum type;
	public boolean result = true;
}
