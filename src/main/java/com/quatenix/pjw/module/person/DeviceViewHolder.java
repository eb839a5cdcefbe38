/*
 * Fills one lock row from a LockBean: the name and id text, a badge image chosen by user type, and
 * a battery icon chosen from the power value. Images are loaded through GlideApp into the row's
 * ImageViews, using the context passed to the constructor.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pjw.GlideApp;
import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class DeviceViewHolder extends BaseViewHolder<LockBean> {
    private TextView tvName;
    private TextView tvId;
    private ImageView ivPower;
    private ImageView ivSign;
    private Context context;

    public DeviceViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_device);
        this.context = context;

        tvName = $(R.id.tv_lock_name);
        tvId = $(R.id.tv_lock_id);
        ivPower = $(R.id.iv_power);
        ivSign = $(R.id.iv_sign);
    }

    @Override
    public void setData(LockBean bean) {
        super.setData(bean);
        // A null name or id leaves its text view unchanged.
        if (bean.getSockName() != null) {
            tvName.setText(bean.getSockName());
        }

        if (bean.getSockId() != null) {
            tvId.setText(bean.getSockId());
        }

        // User types 1 to 4 each map to one badge drawable; any other value leaves the badge image
        // unchanged.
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
        // Without a power value the battery icon is left alone; the string must be a whole number,
        // or Integer.valueOf throws NumberFormatException.
        if (bean.getSockPower() == null) return;
        int sockPower = Integer.valueOf(bean.getSockPower());
        // Example: 80 gives power_100, 35 gives power_50, and 20 or less gives power_20; the
        // bounds 50 and 20 fall into the lower band.
        if (sockPower > 50) {
            setPower(R.drawable.power_100);
        } else if (sockPower > 20) {
            setPower(R.drawable.power_50);
        } else {
            setPower(R.drawable.power_20);
        }
    }

    /**
     * setPower follows the same loading path but targets the power icon.
     */
    private void setSign(@DrawableRes int res) {
        GlideApp.with(context)
                .load(res)
                .into(ivSign);
    }

    private void setPower(@DrawableRes int res) {
        GlideApp.with(context)
                .load(res)
                .into(ivPower);
    }
}
