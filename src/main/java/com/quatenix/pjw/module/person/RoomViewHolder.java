/*
 * Fills one room row. setData writes the area address and the room name, then picks a role badge
 * by the user type code and loads it into ivSign through Glide.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pjw.GlideApp;
import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.RoomDetailBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class RoomViewHolder extends BaseViewHolder<RoomDetailBean> {
    private Context context;
    private TextView tvName, tvId;
    private ImageView ivSign;

    public RoomViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_room);
        this.context = context;
        // $ finds the child views inside the item_room layout inflated by the superclass
        // constructor.
        tvName = $(R.id.tv_room_name);
        tvId = $(R.id.tv_room_num);
        ivSign = $(R.id.iv_sign);
    }

    @Override
    public void setData(RoomDetailBean data) {
        super.setData(data);
        // The four area parts are joined with no separator, and only when all four are present.
        // Otherwise tvName keeps the text a recycled row last showed.
        if (data.getAreaProvince() != null && data.getAreaCity() != null && data.getAreaRegion() != null
                && data.getAreaName() != null) {
            tvName.setText(new StringBuilder().append(data.getAreaProvince()).append(data.getAreaCity())
                    .append(data.getAreaRegion()).append(data.getAreaName()).toString());
        }

        if (data.getRoomName() != null) {
            tvId.setText(data.getRoomName());
        }

        //1-户主 2-家人 3-快递员 4-临时
        switch (data.getUserType()) {
            case "1":
                setSign(R.drawable.huzhubiaoshi);
                break;
            case "2":
                setSign(R.drawable.jiarenbiaoshi);
                break;
            case "3":
                setSign(R.drawable.kuaidiyuanbiaoji);
                break;
            case "4":
                setSign(R.drawable.linshibiaoji);
                break;
        }
    }

    private void setSign(@DrawableRes int resId){
        // Glide loads asynchronously and cancels any earlier load into the same ImageView, so a
        // recycled row does not end up with a stale badge.
        GlideApp.with(context)
                .load(resId)
                .into(ivSign);
    }
}
