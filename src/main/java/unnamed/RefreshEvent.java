/*
 * Event posted by EventPoster.postRefresh, naming the refresh type subscribers should act on.
 */
package unnamed;

import com.taobao.tongcheng.event.type.RefreshTypeEnum;

/**
 * 界面刷新事件模型
 */
public class RefreshEvent {
	public RefreshTypeEnum type;
}
