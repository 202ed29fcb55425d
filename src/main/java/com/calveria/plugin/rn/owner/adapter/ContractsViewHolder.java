/*
 * Binds one rent contract into a row. The start and end times are formatted as yyyy-MM-dd and the
 * customer name is cleaned. Deposit, pay cycle, tenancy period, rent and tenant each go into their
 * own localised template.
 */
package com.calveria.plugin.rn.owner.adapter;

import com.vallalin.saas.beans.contract.ContractRentSvo;
import com.calveria.common.widget.adapter.RecyclerBindViewHolder;
import com.calveria.common.widget.adapter.RecyclerViewHolder;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

public class ContractsViewHolder extends RecyclerBindViewHolder<ContractRentSvo> {
    public ContractsViewHolder() {
    }

    @Override
    public void convert(RecyclerViewHolder holder, ContractRentSvo contractRentSvo) {
        String startTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd", contractRentSvo.getStartTime());
        String endTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd", contractRentSvo.getEndTime());
        String customerName = "";

        // A null, empty or literal "null" name stays "", so the tenant line never shows the text
        // null.
        if (contractRentSvo.getCustomName() != null && !"".equals(contractRentSvo.getCustomName())
                && !"null".equals(contractRentSvo.getCustomName())) {
            customerName = contractRentSvo.getCustomName();
        }

        // Each resource string is a format template with one placeholder. The two amounts get a
        // "￥" prefix before they are substituted.
        holder.setText(R.id.contract_deposit, String.format(getContext().getString(R.string.rn_owner_deposit), "￥" + contractRentSvo.getDisposit()));

        holder.setText(R.id.contracts_pay_cycle, String.format(getContext().getString(R.string.rn_owner_pay_cycle), contractRentSvo.getPayTermName()));

        // The period is joined as start + "至" + end, e.g. "2020-01-01至2020-12-31".
        holder.setText(R.id.contract_tenancy_time, String.format(getContext().getString(R.string.rn_owner_tenancy_time), startTime + "至" + endTime));

        holder.setText(R.id.contract_rent, String.format(getContext().getString(R.string.rn_owner_rent), "￥" + contractRentSvo.getAmount()));

        holder.setText(R.id.contract_tenant, String.format(getContext().getString(R.string.rn_owner_tenant), customerName));

    }

}
