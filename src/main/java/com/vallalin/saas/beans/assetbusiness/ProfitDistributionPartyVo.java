/*
 * Groups profit-distribution parties under a start and end time. Equality and hashing look only at
 * the length of that time span, while ordering looks at the start time.
 */
package com.vallalin.saas.beans.assetbusiness;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Deprecated
public class ProfitDistributionPartyVo implements Comparable<ProfitDistributionPartyVo>, Serializable {

    private static final long serialVersionUID = 1L;

    private Date startTime;

    private Date endTime;

    private List<ProfitDistributionRuleDetailVo> partys;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<ProfitDistributionRuleDetailVo> getPartys() {
        return partys;
    }

    public void setPartys(List<ProfitDistributionRuleDetailVo> partys) {
        this.partys = partys;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null){
            return false;
        }
        // Only an object of exactly this class can be equal; subclasses fail this check.
        if(getClass() == obj.getClass()){
            ProfitDistributionPartyVo other = (ProfitDistributionPartyVo)obj;
            Date oStartTime = other.getStartTime();
            Date oEndTime = other.getEndTime();

            Date tStartTime = getStartTime();
            Date tEndTime = getEndTime();

            if(oStartTime!=null && oEndTime!=null && tStartTime!=null && tEndTime!=null){
                // Compares span lengths in milliseconds, not the times themselves, so start 0/end
                // 1000 equals start 5000/end 6000; partys is not compared.
                if((tEndTime.getTime()-tStartTime.getTime()) == (oEndTime.getTime()-oStartTime.getTime())){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same duration that equals compares, so equal objects share a hash.
        if(startTime!=null && endTime!=null){
            return Long.valueOf(getEndTime().getTime()-startTime.getTime()).hashCode();
        }
        // With either time missing, the identity hash applies; equals never returns true when a
        // time is missing.
        return super.hashCode();
    }

    @Override
    public int compareTo(ProfitDistributionPartyVo o) {
        // Orders by start time only, and both start times must be set.
        return this.getStartTime().compareTo(o.getStartTime());
    }
}
