/*
 * Turns a battery reply into a charge percentage and a low-battery flag. When key 3 is present, it
 * holds a 16-bit ADC voltage reading that getPower maps linearly between MIN_Level and MAX_Level.
 * When key 3 is absent, getPower returns the first byte of key 1 unchanged, taken as a percentage
 * the lock already computed.
 */
package cn.jalsavel.lockprotocol;

/**
 * 电量 响应参数
 */
public class LockCommGetPowerResponse extends LockCommResponse {
    public static final short CMD_ID = 14;

    public static final int MAX_Level = 670;   //电压ADC   100%
    public static final int MIN_Level = 430;   //电压ADC   0%
    public static final int Warn_Level = 441;  //电压ADC   低电量



    /**
     * 获取当前电量，
     * 从ADC值对照百分比
     */
    public static int getPower(int AD)
    {
        if(AD < 0) return 0;
        if(AD < MIN_Level) return 0;
        if(AD > MAX_Level) return 100;
        // Integer division truncates: AD 550 gives (120*100)/240 = 50, while AD 431 gives 100/240
        // = 0.
        return (AD - MIN_Level) * 100/(MAX_Level-MIN_Level) ;
    }


    // 当前锁的电量，如果锁上报的电量是百分比，则直接取百分比数值发出。
    // 如果是锁上报的电压ADC，则通过ADC转成百分比 发出
    public int getPower() {
        // -1 from getPowerLevel means key 3 was not in the reply.
        if(getPowerLevel() == -1)
            return getKlvFirstByte(0x01);
        return getPowerFromLevel();
    }


    /**
     * 获取当前电量，
     * 从ADC值对照百分比
     * */
    private int getPowerFromLevel() {

        int AD = getPowerLevel();
        if(AD == -1)
            return 0;
        return getPower(AD);
    }

    /**
     * 获取当前电压ADC
     */
    public int getPowerLevel() {
        KLVContainer klvContainer = mKLVList.getKLV(0x03);
        if (klvContainer == null)
            return -1;
        int batteryLevel = BitConverter.toUInt16(klvContainer.getVal(), 0);
        return batteryLevel;
    }


    public boolean isPowerWarn()
    {
        int level = getPowerLevel();
        // A missing reading counts as a warning, so this returns true even when the lock reported
        // only a percentage under key 1.
        if(level < 0)
            return true;
        // Readings of 441 or lower warn, and 442 and above do not.
        if(level > Warn_Level)
            return false;
        return true;
    }

    private int getKlvFirstByte(int path) {
        return mKLVList.getKLV(path).getVal()[0];
    }


    @Override
    public String getCmdName() {
        return "getPowerResp";
    }
}
