/*
 * Persists SDK state through PrefsUtils with HereLinkManager's context. It stores a JSON list of
 * (mac, pid) StringPairs for connected locks, one offline data string per lock keyed by prefix
 * plus lockmac, and a last sync time string. Add and remove read the whole list, change it, write
 * it all back and return PrefsUtils' boolean.
 */
package link.here.btprotocol.utils.store;

import device.support.PrefsUtils;

import app.model.StringPair;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import link.here.btprotocol.HereLinkManager;
import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * data存储;
 */
public class SDKDataUtilStore {

    private static final String tag="SDKDataUtilStore";

    /**
     * Every key is prefixed with tag, so changing tag or these strings leaves earlier stored
     * values unreachable.
     */
    public static final String sp_ble_con_locks=tag+"herelinkv2_sp_ble_con_locks";

    /**
     * 离线指令数据存储，
     * 存储格式，sp_http_offline_data+lockmac
     */
    public static final String sp_http_offline_data=tag+"herelinkv2_sp_http_offline_data_";
    /**
     * 上一次同步2指令时间，格式：yyyy-MM-dd HH:mm:ss
     */
    public static final String sp_host2_datetime=tag+"herelinkv2_sp_sp_host2_datetime_";

    public static boolean addMacAddress(String mac, String pid){
        List<StringPair> macAddress = getMacAddress();
        StringPair newMacPair = new StringPair(mac, pid);
        // The duplicate check uses List.contains and so depends on StringPair.equals. The list is
        // written back even when nothing was added.
        if(!macAddress.contains(newMacPair)){
            macAddress.add(newMacPair);
        }
        String lastLocks = GsonUtil.createGsonString(macAddress);
        return PrefsUtils.putValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks,lastLocks);
    }

    public static void clearMacAddress(){
        PrefsUtils.removeValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks);
    }

    public static String getLastHost2DataTime(){
        // With no stored time, a fixed default timestamp string is returned.
        String datetime = (String) PrefsUtils.getValue(HereLinkManager.getInstance().getContext(), sp_host2_datetime, "2020-06-30 16:00:00");
        Log.d(tag,"getLastHost2DataTime();"+"datatime:"+datetime+"\n");
        return datetime;
    }

    public static String getLastHttpResponesDataCmd(String lockmac){
        // The key is the prefix plus lockmac exactly as given, so the same MAC in a different
        // letter case maps to a different entry. Returns an empty string when nothing is stored.
        String data = (String) PrefsUtils.getValue(HereLinkManager.getInstance().getContext(), sp_http_offline_data+lockmac, "");
        Log.d(tag,"getLastHttpResponesDataCmd();"+"key:"+lockmac+"\n"+"data:"+data);
        return data;
    }

    public static List<StringPair> getMacAddress(){

        String lastLocks = (String) PrefsUtils.getValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks, "");
        // Missing or empty stored data gives a new mutable list, so addMacAddress can append to
        // it.
        if(TextUtils.isEmpty(lastLocks)){
            return new ArrayList<>();
        }else {
            // The anonymous TypeToken subclass keeps the List<StringPair> element type for Gson.
            return GsonUtil.changeGsonToType(lastLocks,new TypeToken<List<StringPair>>(){}.getType());
        }
    }

    public static boolean removeLockMac(String mac){
        List<StringPair> macAddress = getMacAddress();
        Iterator<StringPair> iterator = macAddress.iterator();
        while (iterator.hasNext()) {
            StringPair address = iterator.next();
            // Matches on the mac alone, removing every pair with that mac whatever its pid.
            if (TextUtils.equals(address.getFirst(), mac)) {
                iterator.remove();
            }
        }
        String lastLocks = GsonUtil.createGsonString(macAddress);
        return PrefsUtils.putValue(HereLinkManager.getInstance().getContext(), sp_ble_con_locks,lastLocks);
    }

    public static boolean saveLastHost2DataTime(String datatime){
        Log.d(tag,"saveLastHost2DataTime();"+"datatime:"+datatime+"\n");
        // Stores the string as given; nothing checks it against the documented format.
        return PrefsUtils.putValue(HereLinkManager.getInstance().getContext(), sp_host2_datetime, datatime);
    }

    public static boolean saveLastHttpResponesDataCmd(String lockmac,String lockInfo){
        Log.d(tag,"saveLastHttpResponesDataCmd();"+"key:"+lockmac+"\n"+"data:"+lockInfo);
        return PrefsUtils.putValue(HereLinkManager.getInstance().getContext(), sp_http_offline_data+lockmac, lockInfo);
    }

}
