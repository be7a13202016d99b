/*
 * Builds the service screen as a grid: for each category it inflates a titled block, then lays
 * that category's items out in horizontal rows of four equal-width cells. initWidget triggers
 * showGetServiceSuccess from the cache, if one exists, and then from the network. Each call with
 * code 1 clears the panel before rebuilding, so the later result replaces the earlier one.
 * add_first_inner must run on a fresh block before add_image_item, because add_image_item reads
 * and casts the block's last row. The EmptyLayout overlay shows loading, no data, error or
 * nothing.
 */
package com.quararen.yum.huanjiang.module.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quararen.yum.huanjiang.R;
import com.quararen.yum.huanjiang.base.fragments.BaseFragment;
import com.quararen.yum.huanjiang.model.entities.ServiceBean;
import com.quararen.yum.huanjiang.model.entities.ServiceListBean;
import com.quararen.yum.huanjiang.ui.empty.EmptyLayout;
import com.quararen.yum.huanjiang.utils.StringUtils;

public class ServiceFragment extends BaseFragment implements Contract.View {
    EmptyLayout mEmptyLayout;
    protected LinearLayout mServiceListPanel;

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mPresenter = new Presenter(this);
        // Posting defers the loading state and both requests to the view's message queue, so they
        // run after initWidget returns; the cache is read first so stored data can show while the
        // fetch runs.
        mEmptyLayout.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                ((Presenter) mPresenter).getCache();
                ((Presenter) mPresenter).getService();
            }
        });
    }

    @Override
    public void showGetServiceSuccess(ServiceListBean bean) {
        // Any code other than 1 shows the network error overlay and leaves the panel as it was
        // built before.
        if (bean.getCode()==1){
            mServiceListPanel.removeAllViews();
            // Code 1 with an empty list shows the no-data overlay over a panel that has already
            // been cleared.
            if (bean.getData().size()>0){
                for (int i = 0; i < bean.getData().size(); i++) {
                    ServiceListBean.DataBean dataBean = bean.getData().get(i);
                    //添加 LinearLayout父节点
                    View parent_item_panel = LayoutInflater.from(getActivity()).inflate(R.layout.customview_service_big_block_layout, null);
                    TextView type_tag_name = parent_item_panel.findViewById(R.id.type_tag_name);
                    LinearLayout service_item_panel = parent_item_panel.findViewById(R.id.service_item_panel);//服务图标容器，按行存放子容器，图标始终添加在子容器上
                    RelativeLayout expend_ctl = parent_item_panel.findViewById(R.id.expend_ctl);
                    TextView btn_name_txt = parent_item_panel.findViewById(R.id.btn_name_txt);
                    ImageView btn_icon_arrow = parent_item_panel.findViewById(R.id.btn_icon_arrow);
                    type_tag_name.setText(dataBean.getName());
                    mServiceListPanel.addView(parent_item_panel);
                    if (dataBean.getList().size()>0){
                        add_first_inner(service_item_panel);
                        for (int child_index = 0; child_index < dataBean.getList().size(); child_index++) {
                            ServiceBean.DataBean serviceItem = dataBean.getList().get(child_index);
                            add_image_item(serviceItem,service_item_panel);
                        }

                        //用空白项补满最后一行的4个位置：
                        int lastItemCount = dataBean.getList().size()%4;//当添加第4个时为0
                        // Worked case: 6 items leave 6 % 4 = 2 in the last row, so the loop adds 4
                        // - 2 = 2 blank cells; 8 items leave 0 and nothing is added. The blanks
                        // keep the last row's cells as wide as those in full rows.
                        if (lastItemCount>0){
                            for (int j = 0; j < 4-lastItemCount; j++) {
                                add_image_item(null,service_item_panel);
                            }
                        }
                    }

                }
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    /**
     * Adds the first empty horizontal row at index 0 only when the container has no children, so
     * calling it again on a block that already has rows does nothing.
     */
    public void add_first_inner(LinearLayout father_view){
        if (father_view.getChildCount()==0){
            //添加父节点
            LinearLayout item_panel = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//填充整行
            item_panel.setLayoutParams(lp1);
            item_panel.setOrientation(LinearLayout.HORIZONTAL);
            father_view.addView(item_panel, 0);
        }

    }

    /**
     * Appends one cell to the container's last row, starting a new row once that row holds four
     * cells. A null item gives a blank placeholder with no image, text or click handler. It needs
     * at least one row to exist, which add_first_inner supplies.
     */
    public void add_image_item(ServiceBean.DataBean serviceItem, LinearLayout father_item_panel){
        //添加子节点
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.customview_service_icon_layout, null);
        ImageView icon = view.findViewById(R.id.icon);
        TextView tag_name = view.findViewById(R.id.tag_name);

        if (serviceItem!=null){
            // The image path goes through StringUtils.fullUrl before loading; the grey placeholder
            // shows while loading and errorview on failure.
            Glide.with(mContext)
                    .load(StringUtils.fullUrl(serviceItem.getImage()))
                    .error(R.drawable.errorview)
                    .placeholder(R.color.grey_50)
                    .fitCenter()
                    .into(icon);
            tag_name.setText(serviceItem.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceBean.enterService(mContext,serviceItem);
                }
            });
        }

        // Every cell gets the same weight of 1, so a row of four splits its width into equal
        // quarters.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        view.setLayoutParams(lp1);
        int child_item_Count = father_item_panel.getChildCount();
        LinearLayout last_child = (LinearLayout) father_item_panel.getChildAt(child_item_Count-1);
        // More than 3 means the row is already full at four cells; a fifth item, for example,
        // creates a second row added after the last existing one.
        if (last_child.getChildCount()>3){
            LinearLayout new_item_panel = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//填充整行
            new_item_panel.setLayoutParams(lp2);
            new_item_panel.setOrientation(LinearLayout.HORIZONTAL);
            new_item_panel.addView(view);
            father_item_panel.addView(new_item_panel, child_item_Count);
        }else {
            last_child.addView(view);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

}
