/*
 * Holds the Context it is built with, as the IEcodeProvider that AppInitializer hands to Config.
 */
package unnamed;

import android.content.Context;

import com.taobao.diandian.apirequest.IEcodeProvider;

public class EcodeProvider implements IEcodeProvider {

	private Context context;

	public EcodeProvider(Context context){
		this.context = context;
	}

}
