/*
 * Event posted by EventPoster.postOrderCount, carrying a tab key and that tab's new count.
 */
package unnamed;

import com.taobao.tongcheng.type.TabKeyEnum;

/**
 * 消息数量变更事件模型
 */
public class OrderCountEvent {
	public TabKeyEnum tabKey;
	public int count;
}
