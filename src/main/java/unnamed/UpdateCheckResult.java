/*
 * Groups the outcome of an update check: its status, the stored download record and the offered
 * package.
 */
package unnamed;

import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.update.UpdateCheckStatusEnum;
import com.taobao.tongcheng.update.UpdatePackgeModel;

public class UpdateCheckResult {

	public UpdateCheckStatusEnum status;
	
	public UpdateDO updateDO;
	
	public UpdatePackgeModel packageModel;
	
}
