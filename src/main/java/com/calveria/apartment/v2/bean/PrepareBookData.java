package com.calveria.apartment.v2.bean;

import com.vallalin.saas.beans.room.RoomPricePartResultVo;
import com.vallalin.saas.beans.room.RoomPriceResultVo;

import java.util.Date;
import java.util.List;

/**
 * <p> @Description: 预定数据 </p>
 */
public class PrepareBookData {
    private Integer minRentTerm;
    private Integer maxRentTerm;
    private Integer minReletRentTerm;
    private Date startTime;
    private Date endTime;
    private String rentTermUnit;
    private List<RoomPriceResultVo> priceList;
    private List<RoomPricePartResultVo> priceListGrouped;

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

    public List<RoomPricePartResultVo> getPriceListGrouped() {
        return priceListGrouped;
    }

    public void setPriceListGrouped(List<RoomPricePartResultVo> priceListGrouped) {
        this.priceListGrouped = priceListGrouped;
    }
}
