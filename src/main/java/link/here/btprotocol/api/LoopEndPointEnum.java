/*
 * Maps each hour-of-day string from "0" to "23" to one constant. getLoopEndPoint(String) turns
 * such a string back into its constant by scanning values(), and returns null when nothing
 * matches.
 */
package link.here.btprotocol.api;

import android.text.TextUtils;

//时间结束点
public enum LoopEndPointEnum {

    Hour0("0"),
    Hour1("1"),
    Hour2("2"),
    Hour3("3"),
    Hour4("4"),
    Hour5("5"),
    Hour6("6"),
    Hour7("7"),
    Hour8("8"),
    Hour9("9"),
    Hour10("10"),
    Hour11("11"),
    Hour12("12"),
    Hour13("13"),
    Hour14("14"),
    Hour15("15"),
    Hour16("16"),
    Hour17("17"),
    Hour18("18"),
    Hour19("19"),
    Hour20("20"),
    Hour21("21"),
    Hour22("22"),
    Hour23("23");

    private String loopEndPoint;

    LoopEndPointEnum(String loopEndPoint){
        this.loopEndPoint = loopEndPoint;
    }

    public String getLoopEndPoint() {
        return loopEndPoint;
    }

    /**
     * The match must be exact, so "07" does not find Hour7 and "24" finds nothing; both, like
     * null, return null. Callers must check for null.
     */
    public static LoopEndPointEnum getLoopEndPoint(String endPoint) {
        for (LoopEndPointEnum loopEndPoint : LoopEndPointEnum.values()) {
            if (TextUtils.equals(endPoint, loopEndPoint.getLoopEndPoint())) {
                return loopEndPoint;
            }
        }
        return null;
    }
}
