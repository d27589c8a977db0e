/*
 * Maps each notification sound category to a numeric type and a playable sound location. The
 * constructor builds an android.resource URI from the app's package name and a fixed resource
 * number, and COMMON falls back to the system default notification sound. The method to looks a
 * constant up by its type.
 */
package com.taobao.tongcheng.push;

import android.media.RingtoneManager;

import com.taobao.tongcheng.TaoCouponApplication;

public enum PlayMediaEnum
{
	TAKEOUT(1), RESERVE(2), ORDER(3), CASH(4), REFUND(5), NETERROR(10), COMMON(100);

	public int	type;
	public String medialFile;

	/**
	 * Constants are built when the enum class is first loaded, so TaoCouponApplication.context
	 * must already be set by then. TAKEOUT, RESERVE and ORDER share one resource.
	 */
	private PlayMediaEnum(int type)
	{
		this.type = type;
		switch (this.type)
		{
		case 1:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099650";
			break;
		case 2:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099650";
			break;
		case 3:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099650";
			break;
		case 4:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099649";
			break;
		case 5:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099652";
			break;
		case 10:
			medialFile = "android.resource://" + TaoCouponApplication.context.getPackageName() + "/2131099648";
			break;
		default:
			// Only the path part of the default notification URI is kept, not the full URI the
			// other cases build.
			medialFile = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).getPath();
			break;
		}
	}

	/**
	 * Linear search over the constants. For example, to(4) gives CASH, while a type with no
	 * constant, such as 6, gives null, so callers must check the result.
	 */
	public static PlayMediaEnum to(int type)
	{
		for (PlayMediaEnum pme : PlayMediaEnum.values())
		{
			if (pme.type == type)
				return pme;
		}
		return null;

	}
}
