/*
 * Stores and reads the app's settings in the default SharedPreferences under fixed string keys.
 * Paired setters and getters keep the last plugged, unplugged and sync timestamps, a clean-day
 * count, an on/off string and the current tab index. The remaining getters read graph, week-map
 * and widget settings that are kept as strings and parse them to ints or booleans. Each method
 * fetches the default preferences afresh, so no state is held in the class, and each getter falls
 * back to a fixed default when its key is absent.
 */
package net.ir.batteryviewfree.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    
    public static void setPluggedTime(Context context, long lastPlugged) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LastPlugged", lastPlugged);
        // commit writes synchronously and returns a success flag, which is ignored here; the value
        // is persisted before the method returns.
        editor.commit();
    }
    
    public static long getPluggedTime(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when the key has never been written.
        return settings.getLong("LastPlugged", 0);
    }    
    
    public static void setUnpluggedTime(Context context, long lastUnplugged) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LastUnplugged", lastUnplugged);
        editor.commit();
    }
    
    public static long getUnpluggedTime(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getLong("LastUnplugged", 0);
    }
    
    public static void setDBHandlerSyncTime(Context context, long lastSync) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putLong("LastSync", lastSync);
        editor.commit();
    }
    
    public static long getDBHandlerSyncTime(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getLong("LastSync", 0);
    }
    
    public static void setDBCleanDay(Context context, int cleanDay) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CleanDay", cleanDay);
        editor.commit();
    }
    
    public static int getDBCleanDay(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 2 when no clean day has been stored.
        return settings.getInt("CleanDay", 2);
    }
  
    public static void setONOFF(Context context, String onOff) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putString("OnOff", onOff);
        editor.commit();
    }
    
    public static String getONOFF(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored as a free string with "ON" as default; any other string set through setONOFF is
        // returned unchanged.
        return settings.getString("OnOff", "ON");
    }
    
    public static void setCurrentTab(Context context, int currentTab) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentTab", currentTab);
        editor.commit();
    }
    
    public static int getCurrentTab(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("currentTab", 0);
    }
    
    // Graphs ... Maps ... Widget ...
    
    public static int getGraphLineSize(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
	    // The setting is kept as a string, so it is parsed here; a non-numeric stored value makes
	    // Integer.parseInt throw NumberFormatException.
	    String ls = settings.getString("lineSize", "1");
        return Integer.parseInt(ls);
    }
    
    public static boolean getGraphLegend(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean("legendPref", true);
    }
    
    public static int getWeekMapStyle(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to style 2 when unset; parsed the same way as the line size.
        String weekMapStyle = settings.getString("mapStyle", "2");
        return Integer.parseInt(weekMapStyle);
    }    
    
    public static int getWidgetTheme(Context context) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to theme 0; updateWidget in BatteryWidgetService treats 0 and 1 as layouts and
        // falls back to the default layout for any other number.
        String widgetTheme = settings.getString("widgetTheme", "0");
        return Integer.parseInt(widgetTheme);
    }
    
}
