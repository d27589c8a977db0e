/*
 * Each non-null start command spawns a thread that polls NewMessageBusiness for new messages,
 * provided a user id and a session id are present. Replies go to a PullingMessageListener built
 * around this service. setNotifyInfo turns a MessageNewOutput into up to three broadcasts,
 * notifications and optional voice alerts, one per qualifying order kind. netWarning plays a
 * network-error sound, and clearNotify resets the notify counters. The business object and the
 * output exist only between onCreate and onDestroy.
 */
package com.taobao.tongcheng.message.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.taobao.ecoupon.business.adapter.IRemoteBusinessRequestListener;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.activity.MainActivity;
import com.taobao.tongcheng.message.datalogic.MessageNewOutput;
import com.taobao.tongcheng.message.datalogic.MessageNotifyOutput;
import com.taobao.tongcheng.push.PlayMediaEnum;
import com.taobao.tongcheng.push.PlayMediaService;
import com.taobao.tongcheng.type.PopKeyEnum;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.NoDisturbUtil;
import unnamed.LoginHelper;
import unnamed.NewMessageBusiness;
import unnamed.PullingMessageListener;

public class PullingMessageService extends Service{
    /**
     * The tag also serves as the value of MESSAGE_POLLING_SERVICE_ACTION below.
     */
    private final static String TAG = "PullingMessageService";
    private NewMessageBusiness mNewBusiness;
    /**
     * Created in onCreate and set to null in onDestroy, so it must not be used after the service
     * is destroyed.
     */
    public MessageNewOutput mNewOutput;
    
    /**
     * In this file, notifyCount and lastNotifyTime are only reset to zero, in onCreate, onDestroy
     * and clearNotify.
     */
    public int notifyCount = 0;
    public long lastNotifyTime = 0;
    final public static String MESSAGE_POLLING_SERVICE_ACTION = TAG; 
    //1 hour: 3600 * 1000 
    private static final int RENOTIFY_PERIOD = 3600 * 1000;
    //5 mins: 5 * 60 * 1000
    private static final int NOTIFY_PERIOD = 5 * 60 * 1000;
    //Maximum of notification number
    private static final int MAX_NOTIFY_COUNT = 3;
    
    //refer to message type by name 
    private static final int s_UNCONFIRM_ORDER_ID = 2014091900;
    /**
     * Each of the three ids serves as the notification id, as the PendingIntent request code and
     * as the kind selector in sendNotification. A newer notification of a kind therefore replaces
     * the older one of that kind.
     */
    private static final int s_REFUND_ORDER_ID = 2014091901;
    private static final int s_PAYED_ORDER_ID = 2014091902;
    
    /**
     * Built during field initialisation so it already exists when onCreate attaches it to the
     * business object.
     */
    private IRemoteBusinessRequestListener iRemoteBusinessRequestListener = new PullingMessageListener(this);
    
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and works only through start commands.
		return null;
	}
	
	@Override
	public void onCreate() {
	    mNewOutput = new MessageNewOutput();
		mNewBusiness = new NewMessageBusiness();
		mNewBusiness.setRemoteBusinessRequestListener(iRemoteBusinessRequestListener);
		notifyCount = 0;
	}
	
	@Override
	public void onDestroy() {
		if (mNewBusiness != null) {
			// The listener is detached before the reference is dropped, so the business object no
			// longer points back to this service through it.
			mNewBusiness.setRemoteBusinessRequestListener(null);
			mNewBusiness = null;
		}
		mNewOutput = null;
		lastNotifyTime = 0;
		notifyCount = 0;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a sticky service, which is the default
		// that super returns, and such a restart starts no poll.
		if (intent != null)
			new Thread(new PullMessageTask()).start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	class PullMessageTask implements Runnable
	{
		@Override
		public void run() {
			LogUtils.d(TAG, "Start pulling new message");
			try {
				String userId = LoginHelper.getUserId();
				// Both the user id and the session id must be non-empty, otherwise nothing is
				// requested.
				if (!Thread.interrupted() && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(LoginHelper.getSid())) {
					// An unparsable user id becomes 0 through NumberUtils.toLong, for example
					// "12a" gives 0, and the request is still sent.
					mNewBusiness.requestNewMessages(NumberUtils.toLong(userId, 0));
				}
			} catch (Exception e) {
				// Any failure ends this poll after logging, and the next start command tries
				// again.
				LogUtils.e(TAG, e.getMessage());
			}
		
		}	
	}
	
	/**
	 * Posts a notification whose tap opens MainActivity with a "messageItemPosition" extra naming
	 * the matching PopKeyEnum. It then starts the media intent only when alarms are allowed and
	 * voice is enabled for that kind.
	 */
	private void sendNotification(Context context, MessageNotifyOutput notifyMessage, Intent mintent, Boolean isPalyer ,int MESSAGE_ITEM_TYPE)
	{
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    builder.setSmallIcon(R.drawable.notice_launcher);
	    builder.setContentTitle(notifyMessage.getNotifyTitle());  
	    builder.setContentText(notifyMessage.getNotifyContent());  
	    builder.setWhen(System.currentTimeMillis());  
	    builder.setAutoCancel(true);
	    // Alerting is not limited to the first post, so reposting under the same id sounds again.
	    builder.setOnlyAlertOnce(false);
	    builder.setPriority(Notification.PRIORITY_MAX);
	    
	    // Creates an Intent for the Activity  
	    int notificationid = notifyMessage.getNotifyId();
	    Intent notifyIntent = new Intent(this, MainActivity.class);
	    switch (MESSAGE_ITEM_TYPE) {
            case s_UNCONFIRM_ORDER_ID:
                notifyIntent.putExtra("messageItemPosition", PopKeyEnum.TAKEOUT_ORDER_KEY.name());
                break;
            case s_PAYED_ORDER_ID:
                notifyIntent.putExtra("messageItemPosition", PopKeyEnum.ORDER_CASH_KEY.name());
                break;
            case s_REFUND_ORDER_ID:
                notifyIntent.putExtra("messageItemPosition", PopKeyEnum.TAKEOUT_REFUND_KEY.name());
                break;
            default:
                break;
        }
	    // Using the notification id as the request code keeps one PendingIntent per kind, and
	    // FLAG_CANCEL_CURRENT replaces the old one so the new extras take effect.
	    PendingIntent pIntent = PendingIntent.getActivity(context, notificationid, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    builder.setContentIntent(pIntent);
	    Notification notification = builder.build();
	    NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    nManager.notify(notificationid, notification);
	    
	    //start play
	    if (NoDisturbUtil.shouldShowAlarm()) {
            // Voice playback is gated twice, first by the general alarm check and then by the
            // per-kind voice setting; an unknown type plays nothing.
            switch (MESSAGE_ITEM_TYPE) {
                case s_UNCONFIRM_ORDER_ID:
                    if (NoDisturbUtil.isVoiceOrderEnabled()) {
                        startService(mintent);
                    }
                    break;
                case s_PAYED_ORDER_ID:
                    if (NoDisturbUtil.isVoiceCashEnabled()) {
                        startService(mintent);
                    }
                    break;
                case s_REFUND_ORDER_ID:
                    if (NoDisturbUtil.isVoiceRefundEnabled()) {
                        startService(mintent);
                    }
                    break;
                default:
                    break;
            }
        }
	}
	
	public final void setNotifyInfo(MessageNewOutput newMessage)
	{
	    // A null message does nothing.
	    if(newMessage != null)
        {
            // The same output, broadcast intent and player intent are reused by all three blocks,
            // so each block overwrites the extras of the one before. With 2 unconfirmed and 1
            // refund orders, the first broadcast carries unConfirmOrder/2 and the second
            // refundOrder/1.
            MessageNotifyOutput output = new MessageNotifyOutput();
            Intent intent = new Intent("com.taobao.tongcheng.message.service");
            Intent mPlayerIntent = new Intent(this, PlayMediaService.class);
            boolean isplayer = false;
            //unconfirm order handle
            if(newMessage != null && newMessage.getUnConfirmOrderStatus() == 1 && newMessage.getUnConfirmOrder() > 0)
            {
                //send notify
                output.setNotifyId(s_UNCONFIRM_ORDER_ID);
                output.setNotifyType("unConfirmOrder");
                output.setNotifyTitle(getString(R.string.message_notification_title));
                output.setNotifyContent(getString(R.string.message_notification_body_takeout));
                intent.putExtra("msgType", "unConfirmOrder");
                intent.putExtra("count", newMessage.getUnConfirmOrder());
                // The broadcast goes out through the application context before the notification
                // is posted.
                TaoCouponApplication.context.sendBroadcast(intent);
                //player alarm
                mPlayerIntent.putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.TAKEOUT.type);
                sendNotification(TaoCouponApplication.context, output, mPlayerIntent, isplayer ,s_UNCONFIRM_ORDER_ID);
            }
            //refund order handle
            if(newMessage != null && newMessage.getRefundOrderStatus() == 1 && newMessage.getRefundOrder() > 0)
            {
                //send notify
                output.setNotifyId(s_REFUND_ORDER_ID);
                output.setNotifyType("refundOrder");
                output.setNotifyTitle(getString(R.string.message_notification_title));
                output.setNotifyContent(getString(R.string.message_notification_body_refund));
                intent.putExtra("msgType", "refundOrder");
                intent.putExtra("count", newMessage.getRefundOrder());
                TaoCouponApplication.context.sendBroadcast(intent);
                //player alarm
                mPlayerIntent.putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.REFUND.type);
                sendNotification(TaoCouponApplication.context, output, mPlayerIntent, isplayer ,s_REFUND_ORDER_ID);
            }
            //payed order handle
            if(newMessage != null && newMessage.getPayedOrderStatus() == 1 && newMessage.getPayedOrder() > 0)
            {
                //send notify
                output.setNotifyId(s_PAYED_ORDER_ID);
                output.setNotifyType("payedOrder");
                output.setNotifyTitle(getString(R.string.message_notification_title));
                output.setNotifyContent(getString(R.string.message_notification_body_payedorder));
                intent.putExtra("msgType", "payedOrder");
                intent.putExtra("count", newMessage.getPayedOrder());
                TaoCouponApplication.context.sendBroadcast(intent);
                //player alarm
                mPlayerIntent.putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.CASH.type);
                sendNotification(TaoCouponApplication.context, output, mPlayerIntent, isplayer ,s_PAYED_ORDER_ID);
            }
        }
	}
	
	/**
	 * Starts the network-error sound directly, with no no-disturb check.
	 */
	public final void netWarning() {
	    Intent mPlayerIntent = new Intent(this, PlayMediaService.class);
	    mPlayerIntent.putExtra("INTENT_MEDIA_PLAY", PlayMediaEnum.NETERROR.type);
	    startService(mPlayerIntent); 
	}
	
	/**
	 * Resets the counters that onCreate and onDestroy also reset.
	 */
	public final void clearNotify() {
	    lastNotifyTime = 0;
        notifyCount = 0;
	}
}
