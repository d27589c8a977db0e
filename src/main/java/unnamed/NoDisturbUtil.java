/*
 * Reads notification preferences. shouldShowAlarm uses the if_disturb flag and the stored start
 * and end times to decide whether an alert may show now. The voice getters return per-type toggles
 * that default to on.
 */
package unnamed;

import java.util.Calendar;
import java.util.Map;

public class NoDisturbUtil {
	
	/**
	 * 根据不打扰时间判断是否需要实时播报
	 */
	public static Boolean shouldShowAlarm(){
		boolean ifShow = true;
		Boolean ifNoDisturb = PrefUtil.getBoolean("if_disturb", false);
		
		//如果不打扰 && 时间设定，那么去判断是否在时间范围内
		if(ifNoDisturb){
			Map<String,?> timeOption = PrefUtil.getPreferences().getAll();
			// Alerts are allowed when the do-not-disturb flag is set but either time is missing;
			// times are stored as hours:minutes strings.
			if(timeOption.isEmpty() || timeOption.size() < 2 || !timeOption.containsKey("start_time") || !timeOption.containsKey("end_time")){
				return true;
			}
			Calendar cal = Calendar.getInstance();
			String start = (String)timeOption.get("start_time");
			String end = (String)timeOption.get("end_time");
			String[] startString = start.split(":");
			String[] endString = end.split(":");
			
			// Both bounds are pinned to today's date, so a window such as 22:00 to 03:00 gets an
			// end before its start and takes the else branch.
			long startTimestamp = DateUtil.toEpochSeconds(
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), 
					cal.get(Calendar.DATE),
					Integer.valueOf(startString[0]),
					Integer.valueOf(startString[1]), 0);
			
			long endTimestamp = DateUtil.toEpochSeconds(
					cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), 
					cal.get(Calendar.DATE),
					Integer.valueOf(endString[0]),
					Integer.valueOf(endString[1]), 0);
			
			//当前时间
			long nowTime = System.currentTimeMillis()/1000;
			
			//如果结束时间 - 开始时间 > 0，例如8点到12点，那么判断时间在中间，则不可以显示
			if(endTimestamp - startTimestamp > 0){
				// Bounds are exclusive: with 08:00 to 12:00, alerts are blocked at 10:00 but
				// allowed at exactly 08:00:00.
				if(nowTime > startTimestamp && nowTime < endTimestamp){
					return false;
				}
			}else{
				//如果结束时间 - 开始时间 < 0，例如22点到午夜3点，那么判断是否在中间，则不可以显示
				if(nowTime > startTimestamp || nowTime < endTimestamp){
					// With 22:00 to 03:00, both 23:00 and 02:00 suppress the alert; equal start
					// and end also land here and suppress at every second except the start itself.
					return false;
				}
			}
		}
		
		LogUtils.debug("NoDisturb", "AlarmUtil ifShow:"+ifShow);
		return ifShow;
	}
	
	public static Boolean isVoiceOrderEnabled(){
		return PrefUtil.getBoolean("voice_order", true);
	}
	
	public static Boolean isVoiceRefundEnabled(){
		return PrefUtil.getBoolean("voice_refund", true);
	}
	
	public static Boolean isVoiceCashEnabled(){
		return PrefUtil.getBoolean("voice_cash", true);
	}
	
	public static Boolean isVoiceNetworkEnabled(){
		return PrefUtil.getBoolean("voice_network", true);
	}
}
