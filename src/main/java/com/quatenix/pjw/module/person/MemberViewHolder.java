/*
 * Fills one member row: a badge drawable chosen by user type, loaded through GlideApp, and the
 * user id, followed by the openNum value in parentheses when there is one.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pjw.GlideApp;
import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.MemberBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class MemberViewHolder extends BaseViewHolder<MemberBean> {
    private TextView tvUsername;
    private ImageView ivSign;
    private Context context;

    public MemberViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_member);
        this.context = context;
        tvUsername = $(R.id.tv_username);
        ivSign = $(R.id.iv_sign);
    }

    @Override
    public void setData(MemberBean bean) {
        super.setData(bean);
        // The same mapping as the lock rows: types 1 to 4 each pick a badge, and other values
        // leave it unchanged.
        switch (bean.getUserType()) {
            case 1:
                //户
                setSign(R.drawable.huzhubiaoshi);
                break;
            case 2:
                //家人
                setSign(R.drawable.jiarenbiaoshi);
                break;
            case 3:
                //快递
                setSign(R.drawable.kuaidiyuanbiaoji);
                break;
            case 4:
                //临时
                setSign(R.drawable.linshibiaoji);
                break;
        }
        // A null user id leaves the name text unchanged.
        if (bean.getUserId() == null) return;
        // A null or empty openNum shows the id alone; otherwise id "u1" and openNum "3" give
        // "u1(3)".
        if (bean.getOpenNum() == null || "".equals(bean.getOpenNum())) {
            tvUsername.setText(bean.getUserId());
        } else {
            tvUsername.setText(bean.getUserId() + "(" + bean.getOpenNum() + ")");
        }

    }

    private void setSign(@DrawableRes int res) {
        GlideApp.with(context)
                .load(res)
                .into(ivSign);
    }
}
