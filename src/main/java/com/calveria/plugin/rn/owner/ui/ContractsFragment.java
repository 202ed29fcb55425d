/*
 * Shows a room tenant's current contract in a fixed section and the other contracts as a history
 * list. GuestFragment passes a RoomTenantMember to update, and chanageDataView picks out the
 * contract whose id matches getContractId. It fills the current-contract labels with formatted
 * deposit, rent, pay term, tenancy dates and tenant name. Whatever stays in getContracts is then
 * bound to a RecyclerView through ContractsViewHolder rows. initView must have run before update,
 * because the views are used without checks.
 */
package com.calveria.plugin.rn.owner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallalin.saas.beans.contract.ContractRentSvo;
import com.vallalin.saas.beans.custom.RoomTenantMember;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.widget.adapter.RecyclerViewAdapter;
import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.adapter.ContractsViewHolder;
import com.calveria.plugin.rn.owner.adapter.FullyLinearLayoutManager;
import com.calveria.plugin.rn.owner.util.DateTimerUtils;

import java.util.Iterator;
import java.util.List;

public class ContractsFragment extends BaseFragment {

    RecyclerView mHistoryContractsRecycle;
    TextView mContractTenant;
    TextView mContractTenancyTime;
    TextView mContractsPayCycle;
    TextView mContractDeposit;
    TextView mContractRent;
    LinearLayout mCurrentContracts;
    LinearLayout mOtherContracts;
    private RoomTenantMember mRoomTenantMember;
    /**
     * The current contract found on an earlier pass, kept between calls for the same contract id.
     */
    private ContractRentSvo mCurContract;
    private RecyclerViewAdapter<ContractRentSvo> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contracts;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        mContractTenant = mContentView.findViewById(R.id.contract_tenant);
        mContractTenancyTime = mContentView.findViewById(R.id.contract_tenancy_time);
        mContractsPayCycle = mContentView.findViewById(R.id.contracts_pay_cycle);
        mContractDeposit = mContentView.findViewById(R.id.contract_deposit);
        mContractRent = mContentView.findViewById(R.id.contract_rent);
        mHistoryContractsRecycle = mContentView.findViewById(R.id.history_contracts);
        mOtherContracts = mContentView.findViewById(R.id.other_contracts);
        mCurrentContracts = mContentView.findViewById(R.id.current_contracts);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    public void update(RoomTenantMember roomTenantMember) {
        this.mRoomTenantMember = roomTenantMember;
        chanageDataView(roomTenantMember);
    }

    public void chanageDataView(RoomTenantMember roomTenantMember) {
        this.mRoomTenantMember = roomTenantMember;
        Integer curContractsId = roomTenantMember.getContractId();
        // With no current contract id the views and the contract list are left exactly as they
        // were.
        if (curContractsId == null){
            return;
        }
        // Move the current contract out of the list; the rest are shown as history
        List<ContractRentSvo> contracts = roomTenantMember.getContracts();
        // Removes the current contract from roomTenantMember's own list, so the later
        // getContracts() calls see history only. A second call on the same object removes nothing
        // and keeps the earlier mCurContract, because that field is only reset when the contract id changes.
        if (mCurContract != null && !curContractsId.equals(mCurContract.getContractId())) {
            mCurContract = null;
        }
        // Every matching entry is removed; if more than one carries the id, the last one becomes
        // mCurContract.
        for (Iterator<ContractRentSvo> iterator = contracts.iterator(); iterator.hasNext(); ){
            ContractRentSvo rentSvo = iterator.next();
            if (curContractsId.equals(rentSvo.getContractId())) {
                mCurContract = rentSvo;
                iterator.remove();
            }
        }

        // Returning here also skips the history section, so its visibility stays as a previous
        // call left it.
        if (mCurContract == null) {
            mCurrentContracts.setVisibility(View.GONE);
            return;
        }
        mCurrentContracts.setVisibility(View.VISIBLE);
        // The tenancy dates come from the member's start and end times, not from the contract.
        String startTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd", roomTenantMember.getStartTime());
        String endTime = DateTimerUtils.forDateFormatStr("yyyy-MM-dd", roomTenantMember.getEndTime());
        String customName = "";
        // A literal "null" string is treated like an empty name, so the tenant label gets an empty
        // value.
        if (mCurContract.getCustomName() != null && !"".equals(mCurContract.getCustomName()) && !"null".equals(mCurContract.getCustomName())){
            customName = mCurContract.getCustomName();
        }
        // Each label is a string resource with one placeholder. Deposit and rent get a currency
        // sign in front, and the tenancy text joins start and end with a fixed separator.
        mContractDeposit.setText(String.format(getContext().getString(R.string.rn_owner_deposit),"￥" + mCurContract.getDisposit()));
        mContractRent.setText(String.format(getContext().getString(R.string.rn_owner_rent),"￥" + mCurContract.getAmount()));
        mContractsPayCycle.setText(String.format(getContext().getString(R.string.rn_owner_pay_cycle),mCurContract.getPayTermName()));
        mContractTenancyTime.setText(String.format(getContext().getString(R.string.rn_owner_tenancy_time),startTime + "至" + endTime));
        mContractTenant.setText(String.format(getContext().getString(R.string.rn_owner_tenant),customName));
        // The size now counts history only. For example, 3 contracts including the current one
        // give 2 history rows, while 1 contract hides the section.
        if (roomTenantMember.getContracts().size() < 1){
            mOtherContracts.setVisibility(View.GONE);
            return;
        }
        mOtherContracts.setVisibility(View.VISIBLE);
        // Each call that reaches here builds a new adapter and layout manager over the member's
        // own list.
        mAdapter = new RecyclerViewAdapter<>(getContext(), roomTenantMember.getContracts(), R.layout.view_item_contracts_info, new ContractsViewHolder());
        mHistoryContractsRecycle.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mHistoryContractsRecycle.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
