/*
 * Carries a list of HouseOrgConsumeSummaryVo rows together with five totals: income, actual
 * income, outcome, service fee and profit. Every field starts initialised, with the list empty and
 * each total at 0.0, so a fresh instance reads as an empty summary without null checks.
 */
package com.vallalin.saas.beans.house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseOrgConsumeSummaryResultVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HouseOrgConsumeSummaryVo> list = new ArrayList<HouseOrgConsumeSummaryVo>();

	private Double totalIncome = 0d;

	private Double totalActutalIncome = 0d;

	private Double totalOutcome = 0d;

	private Double totalServiceFee = 0d;

	private Double totalProfit = 0d;

	public List<HouseOrgConsumeSummaryVo> getList() {
		return list;
	}

	/**
	 * Stores the given list reference as is, so passing null makes getList return null.
	 */
	public void setList(List<HouseOrgConsumeSummaryVo> list) {
		this.list = list;
	}

	public Double getTotalIncome() {
		return totalIncome;
	}

	/**
	 * The totals are Double, so a setter can store null and replace the zero default.
	 */
	public void setTotalIncome(Double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public Double getTotalActutalIncome() {
		return totalActutalIncome;
	}

	public void setTotalActutalIncome(Double totalActutalIncome) {
		this.totalActutalIncome = totalActutalIncome;
	}

	public Double getTotalOutcome() {
		return totalOutcome;
	}

	public void setTotalOutcome(Double totalOutcome) {
		this.totalOutcome = totalOutcome;
	}

	public Double getTotalServiceFee() {
		return totalServiceFee;
	}

	public void setTotalServiceFee(Double totalServiceFee) {
		this.totalServiceFee = totalServiceFee;
	}

	public Double getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(Double totalProfit) {
		this.totalProfit = totalProfit;
	}

}
