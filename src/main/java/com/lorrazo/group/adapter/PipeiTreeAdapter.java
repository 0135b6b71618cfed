/*
 * Binds each visible tree node of a ListView to a row built from the node's bean, which shows a
 * top-level label, a property row with model and count, or a lot row with model, lot and time.
 * Each bind writes the row's list position into the tags of the selector and match views, and
 * onClick reads it back. A selector tap adds or removes the bean in listSelected and redraws, and
 * every bind compares the bean against that list to pick the check image. A match tap hands the
 * position to the PipeiBack set through setBack.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.common.tree.Node;
import com.lorrazo.common.tree.TreeListViewAdapter;
import com.lorrazo.group.bean.ZhiruqingdanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree adapter that reads each row's bean through its node and casts it to ZhiruqingdanBean, so T
 * must be that bean type or binding throws ClassCastException.
 */
public class PipeiTreeAdapter<T> extends TreeListViewAdapter<T>
        implements View.OnClickListener {
    /**
     * Receives match taps. onClick calls it without a null check, so setBack must run before the
     * first match view is tapped.
     */
    private PipeiBack back;

    /**
     * Selected beans, compared through List.contains and so through the bean's equals. onClick
     * removes the bean if it is present and adds it otherwise, so toggling never adds a bean
     * twice.
     */
    private List<ZhiruqingdanBean> listSelected = new ArrayList<>();

    /**
     * Passes everything to the base constructor, and the declared exceptions are the ones it
     * declares.
     */
    public PipeiTreeAdapter(ListView mTree, Context context, List<T> datas,
                            int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }


    /**
     * Cached in the row's tag, so findViewById runs only when a row is inflated and not on each
     * rebind.
     */
    private final class ViewHolder {
        TextView rootlabel;
        ImageView mImg;
        TextView mTvProperty;
        TextView mTvModel;
        TextView mTvCount;
        View mPopty;
        View mLotmrk;
        TextView mTvLot;
        TextView mTvTime;
        View mPipei;
        ImageView mSelector;
    }


    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The adapter is the listener for every row, so listeners are attached once per inflated
        // row. Which row was tapped comes from the tags that are refreshed below.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_logistics4, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootlabel = (TextView) convertView.findViewById(R.id.rootlabel);
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
            viewHolder.mTvProperty = (TextView) convertView.findViewById(R.id.mTvProperty);
            viewHolder.mTvModel = (TextView) convertView.findViewById(R.id.mTvModel);
            viewHolder.mTvCount = (TextView) convertView.findViewById(R.id.mTvCount);
            viewHolder.mPopty = convertView.findViewById(R.id.mPopty);
            viewHolder.mLotmrk = convertView.findViewById(R.id.mLotmrk);
            viewHolder.mTvLot = (TextView) convertView.findViewById(R.id.mTvLot);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.mTvTime);
            viewHolder.mPipei = convertView.findViewById(R.id.mPipei);
            viewHolder.mSelector = (ImageView) convertView.findViewById(R.id.mSelector);
            viewHolder.mSelector.setOnClickListener(this);
            viewHolder.mPipei.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may now show another position, so both tags are rewritten on every bind
        // before onClick can read them.
        viewHolder.mSelector.setTag(position);
        viewHolder.mPipei.setTag(position);
        viewHolder.mImg.setImageResource(R.mipmap.ic_launcher);
        // The row's bean comes through its node, as hidden nodes shift positions off the list.
        ZhiruqingdanBean b = (ZhiruqingdanBean) node.getBean();
        int pid = b.getParentId();
        String count = b.getCount();
        String lot = b.getLot();
        // A parentId of 0 marks a top-level node. Only the label with the bean's name is shown,
        // and the model text is cleared.
        if (pid == 0) {
            viewHolder.rootlabel.setVisibility(View.VISIBLE);
            viewHolder.mTvCount.setVisibility(View.GONE);
            viewHolder.mPopty.setVisibility(View.GONE);
            viewHolder.mLotmrk.setVisibility(View.GONE);
            viewHolder.mTvModel.setText("");
            viewHolder.rootlabel.setText(b.getName());
        } else {
            // The case is chosen by the literal string "null" in lot and count. For example, lot
            // "null" and count "3" shows name, model and "3", while a set lot with count "null"
            // shows model, lot and time instead.
            if ("null".equals(lot) && !"null".equals(count)) {
                viewHolder.rootlabel.setVisibility(View.GONE);
                viewHolder.mTvCount.setVisibility(View.VISIBLE);
                viewHolder.mPopty.setVisibility(View.VISIBLE);
                viewHolder.mLotmrk.setVisibility(View.GONE);
                viewHolder.mTvProperty.setText(b.getName());
                viewHolder.mTvModel.setText(b.getModel());
                viewHolder.mTvCount.setText(b.getCount());
            } else if (!"null".equals(lot) && "null".equals(count)) {
                viewHolder.rootlabel.setVisibility(View.GONE);
                viewHolder.mTvCount.setVisibility(View.GONE);
                viewHolder.mPopty.setVisibility(View.GONE);
                viewHolder.mLotmrk.setVisibility(View.VISIBLE);
                viewHolder.mTvModel.setText(b.getModel());
                viewHolder.mTvLot.setText(b.getLot());
                viewHolder.mTvTime.setText(b.getTime());
            }
        }
        // The check image is set on every bind in both branches, so a recycled row never keeps
        // another bean's state.
        if (listSelected.contains(b)){
            viewHolder.mSelector.setImageResource(R.mipmap.qz_cylb_x_xh);
        }else{
            viewHolder.mSelector.setImageResource(R.mipmap.qz_cylb_w_xh);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag holds the Integer written during binding, and the cast unboxes it.
        int position = (int) v.getTag();
        switch (id) {
            case R.id.mSelector:
                // The bean is fetched through the Node at this position, the same way binding
                // reads it.
                ZhiruqingdanBean t = (ZhiruqingdanBean) ((Node) getItem(position)).getBean();
                if (listSelected.contains(t)){
                    listSelected.remove(t);
                }else{
                    listSelected.add(t);
                }
                // Redraws so that the tapped row and any other row showing this bean switch check
                // images.
                notifyDataSetChanged();
                break;
            case R.id.mPipei:
                // Only the position is passed. The callback must resolve the row itself.
                back.pipei(position);
                break;
        }
    }

    public interface PipeiBack {
        void pipei(int position);
    }

    public void setBack(PipeiBack back) {
        this.back = back;
    }
}
