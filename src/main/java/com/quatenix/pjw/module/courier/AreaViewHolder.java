/*
 * Binds an AreaDetailBean to one list row, showing the community name on one line and the
 * province, city and region on another, each formatted through a string resource.
 */
package com.quatenix.pjw.module.courier;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class AreaViewHolder extends BaseViewHolder<AreaDetailBean> {

    /**
     * Needed for getString, because formatting uses string resources with arguments.
     */
    private Context context;
    private TextView tvName, tvAreaName;

    public AreaViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_area);
        this.context = context;
        tvName = $(R.id.tv_name);
        tvAreaName = $(R.id.tv_area_name);
    }

    @Override
    public void setData(AreaDetailBean data) {
        super.setData(data);
        // When areaName is null, this line's text is left as it was.
        if (data.getAreaName() != null) {
            tvName.setText(context.getString(R.string.address_community, data.getAreaName()));
        }
        // All four fields must be non-null, including areaName even though the format does not use
        // it; otherwise the detail line is left as it was.
        if (data.getAreaProvince() != null && data.getAreaCity() != null && data.getAreaRegion() != null && data.getAreaName() != null) {
            tvAreaName.setText(context.getString(R.string.address_detail, data.getAreaProvince(), data.getAreaCity(), data.getAreaRegion()));
        }


    }
}
