/*
 * Shows one contract's details as a RecyclerView list of two rows: row 0 holds the signer's name,
 * ID number and phone, and row 1 holds the company, sign date, status, contract number and period.
 * getItemViewType turns the position into a view type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills that row from the shared detail field. A null
 * model or sub-model never throws here: it leaves each field null, and each text is then passed to
 * orDefault with "-" as the fallback.
 */
package com.evrario.workservice.pages.contract.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.input.DateFormatKt;
import com.evrario.workservice.model.ContractDetailModel;
import com.evrario.workservice.model.ContractDetailSignInfoModel;
import com.evrario.workservice.model.ContractDetailUerInfoModel;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ContractDetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
    /**
     * The single data source for both rows; it is read again on every bind, so replacing it
     * changes only what later binds show.
     */
    private ContractDetailModel detail;

    public final ContractDetailModel getDetail() {
        return this.detail;
    }

    /**
     * Only swaps the field and notifies nothing, so rows that are already bound keep their old
     * text until the RecyclerView binds them again.
     */
    public final void setDetail(ContractDetailModel contractDetailModel) {
        this.detail = contractDetailModel;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0 through getItemViewType, and any other type gets
        // the sign-info layout and holder.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_detail_user_info, parent, false);
                return new UserInfoViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_detail_sign_info, parent, false);
                return new SignInfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        ContractDetailSignInfoModel signInfo;
        String signTime;
        String statusName;
        String contractNo;
        String period;
        // Switches on position, not on view type; the casts below hold because getItemViewType
        // gives type 0 only to position 0, so position 0 always gets a UserInfoViewHolder and
        // position 1 a SignInfoViewHolder.
        switch (position) {
            case 0:
                UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
                ContractDetailModel contractDetailModel = this.detail;
                ContractDetailUerInfoModel userInfo = contractDetailModel != null ? contractDetailModel.getUserInfo() : null;
                View view = userInfoViewHolder.itemView;
                TextView textView2 = (TextView) view.findViewById(R.id.tvContractName);
                String name = userInfo != null ? userInfo.getName() : null;
                textView2.setText(DateFormatKt.orDefault(name, "-"));
                view = userInfoViewHolder.itemView;
                textView2 = (TextView) view.findViewById(R.id.tvContractIdCard);
                name = userInfo != null ? userInfo.getId() : null;
                textView2.setText(DateFormatKt.orDefault(name, "-"));
                view = userInfoViewHolder.itemView;
                textView2 = (TextView) view.findViewById(R.id.tvContractPhone);
                name = userInfo != null ? userInfo.getPhone() : null;
                textView2.setText(DateFormatKt.orDefault(name, "-"));
                return;
            default:
                // Dates are formatted as year, month and day with Chinese unit characters, and a
                // new formatter is built on each bind, so no instance is shared between binds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                SignInfoViewHolder signInfoViewHolder = (SignInfoViewHolder) holder;
                ContractDetailModel detailModel = this.detail;
                if (detailModel != null) {
                    signInfo = detailModel.getSignInfo();
                } else {
                    signInfo = null;
                }
                View view2 = signInfoViewHolder.itemView;
                TextView textView3 = (TextView) view2.findViewById(R.id.tvContractCompany);
                String company = signInfo != null ? signInfo.getCompany() : null;
                textView3.setText(DateFormatKt.orDefault(company, "-"));
                if (signInfo == null) {
                    signTime = null;
                } else {
                    signTime = signInfo.getSignTime();
                }
                // A missing or empty sign time shows "-" without parsing, which keeps null and the
                // empty string away from Long.parseLong.
                if (signTime == null || signTime.length() == 0) {
                    view2 = signInfoViewHolder.itemView;
                    textView3 = (TextView) view2.findViewById(R.id.tvContractTime);
                    textView3.setText("-");
                } else {
                    // Example: "1600000000" becomes 1600000000000 milliseconds before formatting,
                    // while a non-numeric string makes Long.parseLong throw NumberFormatException,
                    // which nothing here catches.
                    view2 = signInfoViewHolder.itemView;
                    textView3 = (TextView) view2.findViewById(R.id.tvContractTime);
                    // This branch is reached only when signInfo is non-null and its sign time is
                    // non-empty, so this read returns the value that was checked above.
                    if (signInfo == null) {
                        signTime = null;
                    } else {
                        signTime = signInfo.getSignTime();
                    }
                    // Sign time is given in seconds
                    String formatted = simpleDateFormat.format(Long.valueOf((signTime != null ? Long.parseLong(signTime) : 0) * 1000));
                    textView3.setText(formatted == null ? "-" : formatted);
                }
                // Status, contract number and period go straight through orDefault, with no
                // parsing.
                view2 = signInfoViewHolder.itemView;
                textView3 = (TextView) view2.findViewById(R.id.tvContractStatus);
                if (signInfo == null) {
                    statusName = null;
                } else {
                    statusName = signInfo.getStatusName();
                }
                textView3.setText(DateFormatKt.orDefault(statusName, "-"));
                view2 = signInfoViewHolder.itemView;
                textView3 = (TextView) view2.findViewById(R.id.tvContractCode);
                if (signInfo == null) {
                    contractNo = null;
                } else {
                    contractNo = signInfo.getContractNo();
                }
                textView3.setText(DateFormatKt.orDefault(contractNo, "-"));
                view2 = signInfoViewHolder.itemView;
                TextView textView = (TextView) view2.findViewById(R.id.tvContractPeriod);
                if (signInfo == null) {
                    period = null;
                } else {
                    period = signInfo.getPeriod();
                }
                textView.setText(DateFormatKt.orDefault(period, "-"));
                return;
        }
    }

    @Override
    public int getItemCount() {
        // No rows until a detail exists, then always the fixed pair of a user-info row and a
        // sign-info row.
        return this.detail == null ? 0 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position after 0 maps to the sign-info type, so a larger item count would only
        // repeat the sign-info row.
        return position == 0 ? 0 : 1;
    }

    /**
     * The model may be null, and the list then stays empty until setDetail supplies one and the
     * list is bound again.
     */
    public ContractDetailAdapter(ContractDetailModel contractDetailModel) {
        this.detail = contractDetailModel;
    }
}
