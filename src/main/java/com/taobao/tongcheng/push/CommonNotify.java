/*
 * Turns a parsed push message into a system notification and its side effects. sendNotification
 * builds the notification and classifies the message by substrings of its uri through
 * setNotifyInfo, which writes the notification id, the sound and the play flag into the message.
 * It then posts the notification, asks PlayMediaService for the sound when alarms are allowed,
 * runs any auto-print the printer settings ask for, and broadcasts a log event. Because the
 * message object is changed along the way, its id and media must be read only after setNotifyInfo
 * has run.
 */
package com.taobao.tongcheng.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.taobao.statistic.TBS;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.activity.MainActivity;
import com.taobao.tongcheng.activity.PushJumpActivity;
import com.taobao.tongcheng.printer.AutoPrintEnum;
import com.taobao.tongcheng.printer.AutoPrintUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import unnamed.LogUtils;
import unnamed.NoDisturbUtil;
import unnamed.PrintConfig;
import unnamed.PushCenter;

public class CommonNotify
{
	private static final String		TAG									= "CommonNotify";

	/**
	 * Notification ids are taken per category from raw resource ids. With one id per category, a
	 * newer message of the same category replaces the notification already shown instead of adding
	 * another.
	 */
	private static final int				PUSH_SUBCRIBE_ID						= R.raw.networkerror;
	private static final int				PUSH_SUBCRIBE_MSGTYPE_RESERVE_ID		= R.raw.neworder;

	private static final int				PUSH_SUBCRIBE_SELLER_ORDER_PAY_ID		= R.raw.newcash;

	private static final int				PUSH_SUBCRIBE_MSGTYPE_ORDER_ID			= R.raw.pullorder;

	private static final int				PUSH_SUBCRIBE_MSGTYPE_ECOUPON_ID		= R.raw.refund;

	private static final int				PUSH_SUBCRIBE_MSGTYPE_TAKEOUT_ID		= 2131099653;

	public static void sendNotification(Context applicationContext, PushOrderDO message)
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(applicationContext)
				.setSmallIcon(R.drawable.notice_launcher).setContentTitle(message.getTitle())
				.setContentText(message.getMsg()).setAutoCancel(true).setOnlyAlertOnce(false)
				.setPriority(NotificationCompat.PRIORITY_MAX);

		// Quiet-hours check. When it returns false, the notification is posted without vibration
		// and no sound is played.
		Boolean ifShow = NoDisturbUtil.shouldShowAlarm();
		if (ifShow)
		{
			// Android reads this pattern as: wait 300 ms, vibrate 1000 ms, pause 300 ms, vibrate
			// 1000 ms.
			long[] vibrate = { 300, 1000, 300, 1000 };
			mBuilder.setVibrate(vibrate);
		}

		PushCenter.routePushMessage(message);

		Intent startIntent = new Intent(applicationContext, PushJumpActivity.class);
		String uri = message.getUri();
		startIntent.putExtra("Uri", uri);
		// This must run before messageId is read below, because it sets the id, media and play
		// flag from the uri. For example, a uri containing "ReserveDetail" gets the reserve id,
		// RESERVE media, and the order-voice setting as its play flag.
		CommonNotify.setNotifyInfo(message.getUri(), message);

		int messageId = message.getMessageId();

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(applicationContext);

		// Only a non-null jump type other than MainActivity gets PushJumpActivity's declared
		// parent stack placed under the jump intent.
		Class<?> jumpType = message.getJumpType();
		if (jumpType != null)
		{
			if (!jumpType.equals(MainActivity.class))
				stackBuilder.addParentStack(PushJumpActivity.class);
		}

		stackBuilder.addNextIntent(startIntent);

		// The request code equals the notification id, and FLAG_UPDATE_CURRENT rewrites the extras
		// of an existing pending intent with that code. Tapping a category's notification
		// therefore carries the newest message's uri.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(messageId,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);
		Notification notification = mBuilder.build();

		NotificationManager nm = (NotificationManager) applicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(messageId, notification);

		if (ifShow && message.getPlayMedia())
		{
			play(applicationContext, message.getMedia());
		}

		// Printing and logging run after the notification is posted, and each catches its own
		// exceptions, so neither can stop the notification.
		autoPrint(applicationContext, message);

		pushLog(message);
	}

	private static void play(Context applicationContext, PlayMediaEnum playMediaEnum)
	{
		Intent intent = new Intent(applicationContext, PlayMediaService.class);
		// Only the media's numeric type travels in the intent extra.
		intent.putExtra("INTENT_MEDIA_PLAY", playMediaEnum.type);
		applicationContext.startService(intent);
	}

	/**
	 * Checks are case-insensitive substring matches tried in order, and the first match wins. A
	 * uri that matches nothing, or a null uri, gets COMMON media, the general id, and a play flag
	 * forced to true whatever the voice settings are.
	 */
	private static void setNotifyInfo(String uri, PushOrderDO message)
	{
		if (StringUtils.containsIgnoreCase(uri, "OrderCashList"))
		{
			message.setPlayMedia(NoDisturbUtil.isVoiceCashEnabled());
			message.setMedia(PlayMediaEnum.CASH);
			message.setMessageId(PUSH_SUBCRIBE_SELLER_ORDER_PAY_ID);
		}
		else if (StringUtils.containsIgnoreCase(uri, "ReserveDetail"))
		{
			message.setPlayMedia(NoDisturbUtil.isVoiceOrderEnabled());
			message.setMedia(PlayMediaEnum.RESERVE);
			message.setMessageId(PUSH_SUBCRIBE_MSGTYPE_RESERVE_ID);
		}
		else if (StringUtils.containsIgnoreCase(uri, "OrderOrder"))
		{
			message.setPlayMedia(NoDisturbUtil.isVoiceOrderEnabled());
			message.setMedia(PlayMediaEnum.ORDER);
			message.setMessageId(PUSH_SUBCRIBE_MSGTYPE_ORDER_ID);
		}
		else if (StringUtils.containsIgnoreCase(uri, "OrderCashList"))
		{
			message.setPlayMedia(NoDisturbUtil.isVoiceCashEnabled());
			message.setMedia(PlayMediaEnum.CASH);
			message.setMessageId(PUSH_SUBCRIBE_MSGTYPE_ECOUPON_ID);
		}
		else if (StringUtils.containsIgnoreCase(uri, "TakeoutOrder"))
		{
			message.setPlayMedia(NoDisturbUtil.isVoiceOrderEnabled());
			message.setMedia(PlayMediaEnum.ORDER);
			message.setMessageId(PUSH_SUBCRIBE_MSGTYPE_TAKEOUT_ID);
		}
		else
		{
			message.setPlayMedia(true);
			message.setMedia(PlayMediaEnum.COMMON);
			message.setMessageId(PUSH_SUBCRIBE_ID);
		}
	}

	@SuppressWarnings("unchecked")
	private static void autoPrint(Context applicationContext, PushOrderDO message)
	{
		try
		{
			// Matching uses the jump type's class name, not the uri. With no jump type, nothing is
			// printed.
			if (message.jumpType != null)
			{
				// The auto-print setting is a bit mask. A category prints only when its
				// AutoPrintEnum id shares a set bit with the setting, so a setting holding only
				// ORDER's bits never prints reserve or pay messages.
				int autoPrintType = PrintConfig.getInstance().getAutoPrintType();
				if (message.jumpType.getName().contains("OrderOrder")
						&& (AutoPrintEnum.ORDER.id & autoPrintType) > 0)
				{
					// orderid and shopid are read from params as strings. A missing map or a
					// non-string value throws and lands in the catch below.
					AutoPrintUtil.printOrder(applicationContext, (String) message.getParams().get("orderid"),
							(String) message.getParams().get("shopid"));
				}
				else if (message.jumpType.getName().contains("ReserveDetail")
						&& (AutoPrintEnum.RESERVE.id & autoPrintType) > 0)
				{
					AutoPrintUtil.printReserve(applicationContext, (String) message.getParams().get("orderid"),
							(String) message.getParams().get("shopid"));
				}
				else if (message.jumpType.getName().contains("OrderCashList")
						&& (AutoPrintEnum.PAY.id & autoPrintType) > 0)
				{
					AutoPrintUtil.printPay(applicationContext, (String) message.getParams().get("orderid"), (String) message
							.getParams().get("shopid"));
				}
			}
		}
		catch (Exception e)
		{
			// The error is logged and reported through TBS instead of being thrown, so
			// sendNotification still goes on to pushLog.
			LogUtils.error(TAG, e.getMessage());
			TBS.Adv.onCaughException(e);
		}
	}

	private static void pushLog(PushOrderDO message)
	{
		try
		{
			// Properties for the log broadcast: the source client, the jump type's class name, the
			// raw params map and the send time.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("client", "agoo");
			map.put("type", message.jumpType.getName());
			map.put("param", message.getParams());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The time is taken now and formatted in the device's default time zone with a 24-hour
			// HH, so 2:05:09 pm is written 14:05:09.
			map.put("gmtCreate", simpleDateFormat.format(Calendar.getInstance(Locale.CHINA).getTime()));

			// The event leaves as a broadcast, and a receiver for this action does the logging. A
			// null jump type throws at the put above, so no broadcast is sent.
			Intent intent = new Intent("com.taobao.tongcheng.message.utlog.push");
			intent.putExtra("pushTag", "ddmai_agoo_push");
			intent.putExtra("pushProperties", map);
			TaoCouponApplication.context.sendBroadcast(intent);
		}
		catch (Exception e)
		{
			LogUtils.error(TAG, e.getMessage());
			TBS.Adv.onCaughException(e);
		}
	}
}
