/*
 * Gives each schedule strategy a numeric string code from "1" to "10", and turns a code back into
 * its constant through getLoopStrategyEnum.
 */
package link.here.btprotocol.api;

import android.text.TextUtils;

//策略类型
public enum LoopStrategyEnum {

    Monday("1"),//以下代表 1-周一
    Tuesday("2"),//2-周二
    Wednesday("3"),//3-周三
    Thursday("4"),//4-周四
    Friday("5"),//5-周五
    Saturday("6"),//6-周六
    weekday("7"),
    WorkDay("8"),
    Weekend("9"),
    Everyday("10");//10-全周开锁

    private String loopstrategy;

    LoopStrategyEnum(String loopstrategy) {
        this.loopstrategy = loopstrategy;
    }

    /**
     * Scans values() in declaration order and compares codes with TextUtils.equals. An unknown
     * code such as "11", or null, falls through to null, so callers must check the result.
     */
    public static LoopStrategyEnum getLoopStrategyEnum(String strategy) {
        for (LoopStrategyEnum loopStrategy : values()) {
            if (TextUtils.equals(strategy, loopStrategy.getLoopstrategy())) {
                return loopStrategy;
            }
        }
        return null;
    }

    public String getLoopstrategy() {
        return loopstrategy;
    }
}
