/*
 * Draws one row of a goods-flow tree. It takes the row's LogisticsTreeBean and picks one of three
 * layouts: a root label, a name/model/count row, or a model/lot/time row. The tree structure and
 * expand level are passed to TreeListViewAdapter, and this class only fills rows. Row views are
 * recycled through a holder kept as the tag.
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
import com.lorrazo.group.bean.LogisticsTreeBean;

import java.util.List;

//物品流向
public class LogisticsTreeAdapter<T> extends TreeListViewAdapter<T> {


    /**
     * defaultExpandLevel is passed on unchanged to the base tree adapter; the checked exceptions
     * are part of its constructor.
     */
    public LogisticsTreeAdapter(ListView mTree, Context context, List<T> datas,
                                int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        // getConvertView casts each row's bean to LogisticsTreeBean, so T must be that type.
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView,
                               ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated with its parent for layout params but not attached. Its child views
        // are cached in a holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_logistics, parent,
                    false);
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

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Reset on every bind, so every row shows the same icon whatever it held before.
        viewHolder.mImg.setImageResource(R.mipmap.ic_launcher);
        LogisticsTreeBean b = (LogisticsTreeBean) node.getBean();
        // Count and lot arrive as text, and a missing value is the literal string "null" rather
        // than a Java null.
        int pid = b.getParentId();
        String count = b.getCount();
        String lot = b.getLot();
        // A parent id of 0 marks a root row; only its label is shown.
        if (pid == 0) {
            viewHolder.rootlabel.setVisibility(View.VISIBLE);
            viewHolder.mTvCount.setVisibility(View.GONE);
            viewHolder.mPopty.setVisibility(View.GONE);
            viewHolder.mLotmrk.setVisibility(View.GONE);
            viewHolder.mTvModel.setText("");
            viewHolder.rootlabel.setText(b.getName());
        } else if("null".equals(lot) && !"null".equals(count)){
            viewHolder.rootlabel.setVisibility(View.GONE);
            viewHolder.mTvCount.setVisibility(View.VISIBLE);
            viewHolder.mPopty.setVisibility(View.VISIBLE);
            viewHolder.mLotmrk.setVisibility(View.GONE);
            viewHolder.mTvProperty.setText(b.getName());
            viewHolder.mTvModel.setText(b.getModel());
            viewHolder.mTvCount.setText(b.getCount());
        } else if(!"null".equals(lot) && "null".equals(count)){
            viewHolder.rootlabel.setVisibility(View.GONE);
            viewHolder.mTvCount.setVisibility(View.GONE);
            viewHolder.mPopty.setVisibility(View.GONE);
            viewHolder.mLotmrk.setVisibility(View.VISIBLE);
            viewHolder.mTvModel.setText(b.getModel());
            viewHolder.mTvLot.setText(b.getLot());
            viewHolder.mTvTime.setText(b.getTime());
        }

        return convertView;
    }

    /**
     * Holds one row's views: the root label, the property group and the lot group with their
     * fields.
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
    }

}
