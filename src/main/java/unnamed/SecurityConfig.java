/*
 * Singleton that sets up the security library for an app context and registers three domains with
 * its name manager.
 */
package unnamed;

import android.content.ContextWrapper;

import com.taobao.securityjni.DnameManager;
import com.taobao.securityjni.GlobalInit;
import com.taobao.securityjni.SecretUtil;

public class SecurityConfig {
	private SecretUtil secretUtil;
	private String[] domains = {"api.m.shopapp.example", "s.m.shopapp.example", "api.s.m.shopapp.example"};
	private SecurityConfig(){
    }
	
	public void init(ContextWrapper aw) {
		secretUtil = new SecretUtil(aw);
		GlobalInit.GlobalSecurityInitAsyncSo(aw);
		DnameManager.RegisterName(domains);
	}
	public static SecurityConfig getInstance() {
        return Holder.INSTANCE;
    }
	/**
	 * The JVM creates INSTANCE when getInstance first touches Holder. Class initialisation runs
	 * once, so no locking is needed.
	 */
	static class Holder{
        private static SecurityConfig INSTANCE = new SecurityConfig();

        private Holder() {
        }
    }
	
}
