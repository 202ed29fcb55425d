/*
 * Holds the data needed to prepare a booking: rent term limits, start and end dates, a term unit
 * String and three price lists of different element types. Values are stored and returned by
 * reference with no validation, so nothing ensures that the minimum is at most the maximum or that
 * the start comes before the end. Because Date and List objects are mutable and shared, a caller
 * that changes a list or date after setting or getting it also changes what this object holds. The
 * term limits are boxed Integers, so an unset limit reads as null.
 */
package com.calveria.common.bean;

import com.vallalin.saas.beans.room.RoomPriceResultVo;

import java.util.Date;
import java.util.List;

/**
 * <p> @Description: 预定数据 </p>
 */
public class PrepareBookData {
    /**
     * Boxed so null can mean "not given"; unboxing a null into an int throws NullPointerException,
     * so callers must check first.
     */
    private Integer minRentTerm;
    private Integer maxRentTerm;
    private Integer minReletRentTerm;
    /**
     * The Date is kept by reference, so calling setTime on the object passed in, or on the one
     * returned, changes this field too.
     */
    private Date startTime;
    private Date endTime;
    private String rentTermUnit;
    /**
     * setPriceList replaces the whole list reference, and getPriceList returns that same list, not
     * a copy.
     */
    private List<RoomPriceResultVo> priceList;
    private List<RoomPricePartResultVoV2> priceListGrouped;
    private List<RoomPriceResultVoV2> groupedDynamicPriceList;

    public Integer getMinRentTerm() {
        return minRentTerm;
    }

    public Integer getMinReletRentTerm() {
        return minReletRentTerm;
    }

    public void setMinRentTerm(Integer minRentTerm) {
        this.minRentTerm = minRentTerm;
    }

    public Integer getMaxRentTerm() {
        return maxRentTerm;
    }

    public void setMaxRentTerm(Integer maxRentTerm) {
        this.maxRentTerm = maxRentTerm;
    }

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

    public List<RoomPriceResultVo> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<RoomPriceResultVo> priceList) {
        this.priceList = priceList;
    }

    public String getRentTermUnit() {
        return rentTermUnit;
    }

    public void setRentTermUnit(String rentTermUnit) {
        this.rentTermUnit = rentTermUnit;
    }

    public List<RoomPricePartResultVoV2> getPriceListGrouped() {
        return priceListGrouped;
    }

    public void setPriceListGrouped(List<RoomPricePartResultVoV2> priceListGrouped) {
        this.priceListGrouped = priceListGrouped;
    }

    public List<RoomPriceResultVoV2> getGroupedDynamicPriceList() {
        return groupedDynamicPriceList;
    }
}
