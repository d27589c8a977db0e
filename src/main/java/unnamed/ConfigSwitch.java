/*
 * Treats a string resource as a flag that is on unless its text is exactly "0".
 */
package unnamed;

import com.taobao.tongcheng.TaoCouponApplication;

public class ConfigSwitch {

	private ConfigSwitch()
	{
		
	}
	
	public static boolean isConfigEnabled(int configId)
	{
		String value = TaoCouponApplication.context.getString(configId);
		return !("0".equals(value));
	}
	
}
