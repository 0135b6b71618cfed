/*
 * Renders a tree of ZhiruqingdanBean nodes in a ListView, with a selector icon for ticking rows
 * and a match view whose taps go to a PipeiBack callback. Ticked beans are kept in listSelected
 * and compared through the bean's equals. Each bind paints the selector from that list, and a
 * selector tap toggles membership and redraws every row. Both views carry the row's position as a
 * tag, which onClick turns back into a node or passes to the callback.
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

public class PipeiSearchTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener{

	public PipeiSearchTreeAdapter(ListView mTree, Context context, List<T> datas,
                                  int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		// getConvertView and onClick cast each row's bean to ZhiruqingdanBean, so T must be that
		// type.
	}

	/**
	 * Stores beans rather than positions, so a tick stays with its bean instead of with a row
	 * index.
	 */
	private List<ZhiruqingdanBean> listSelected = new ArrayList<>();

	public interface PipeiBack
	{
		/**
		 * Receives the position of the row whose match view was tapped.
		 */
		void pipei(int position);
	};

	private PipeiBack back;

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_logistics4, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.rootlabel = (TextView) convertView
					.findViewById(R.id.rootlabel);
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			viewHolder.mTvProperty = (TextView) convertView
					.findViewById(R.id.mTvProperty);
			viewHolder.mTvModel = (TextView) convertView
					.findViewById(R.id.mTvModel);
			viewHolder.mTvCount = (TextView) convertView
					.findViewById(R.id.mTvCount);
			viewHolder.mPopty = convertView.findViewById(R.id.mPopty);
			viewHolder.mLotmrk = convertView.findViewById(R.id.mLotmrk);
			viewHolder.mTvLot = (TextView) convertView.findViewById(R.id.mTvLot);
			viewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.mTvTime);
			viewHolder.mPipei = convertView.findViewById(R.id.mPipei);
			viewHolder.mSelector = (ImageView) convertView.findViewById(R.id.mSelector);
			// Both listeners are attached only when a view is first inflated, and the adapter
			// handles clicks for every row.
			viewHolder.mSelector.setOnClickListener(this);
			viewHolder.mPipei.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Refreshed on every bind because a recycled view may have held another position.
		viewHolder.mSelector.setTag(position);
		viewHolder.mPipei.setTag(position);
		viewHolder.mImg.setImageResource(R.mipmap.ic_launcher);
		ZhiruqingdanBean b = (ZhiruqingdanBean) node.getBean();
		int pid = b.getParentId();
		String count = b.getCount();
		String lot = b.getLot();
		if (pid == 0)
		{// 根目录显示
			viewHolder.rootlabel.setVisibility(View.VISIBLE);
			viewHolder.mTvCount.setVisibility(View.GONE);
			viewHolder.mPopty.setVisibility(View.GONE);
			viewHolder.mLotmrk.setVisibility(View.GONE);
			viewHolder.mTvModel.setText("");
			viewHolder.rootlabel.setText(b.getName());
		}
		else
		{
			// lot and count are compared with the text "null". A lot of "null" with a real count
			// shows the property and count area; a real lot with a count of "null" shows the lot
			// and time area. Any other pair leaves the recycled row's views as they were last
			// bound.
			if("null".equals(lot) && !"null".equals(count)){
				viewHolder.rootlabel.setVisibility(View.GONE);
				viewHolder.mTvCount.setVisibility(View.VISIBLE);
				viewHolder.mPopty.setVisibility(View.VISIBLE);
				viewHolder.mLotmrk.setVisibility(View.GONE);
				viewHolder.mTvProperty.setText(b.getName());
				viewHolder.mTvModel.setText(b.getModel());
				viewHolder.mTvCount.setText(b.getCount());
			}else if(!"null".equals(lot) && "null".equals(count)){
				viewHolder.rootlabel.setVisibility(View.GONE);
				viewHolder.mTvCount.setVisibility(View.GONE);
				viewHolder.mPopty.setVisibility(View.GONE);
				viewHolder.mLotmrk.setVisibility(View.VISIBLE);
				viewHolder.mTvModel.setText(b.getModel());
				viewHolder.mTvLot.setText(b.getLot());
				viewHolder.mTvTime.setText(b.getTime());
			}
		}

		// Both icons are set explicitly, so a recycled row never keeps the tick of another bean.
		if (listSelected.contains(b))
		{
			viewHolder.mSelector
					.setImageResource(R.mipmap.qz_cylb_x_xh);
		}
		else
		{
			viewHolder.mSelector
					.setImageResource(R.mipmap.qz_cylb_w_xh);
		}
		return convertView;
	}

	private final class ViewHolder
	{
		ImageView mSelector;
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
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int position = (Integer) v.getTag();
		ZhiruqingdanBean t = null;
		switch (id) {
			case R.id.mSelector:
				// The tag's position is resolved through getItem to its Node's bean; a bean
				// already in the list is removed, and any other bean is added.
				t = (ZhiruqingdanBean) ((Node) getItem(position)).getBean();
				if (listSelected.contains(t))
				{
					listSelected.remove(t);
				}
				else
				{
					listSelected.add(t);
				}
				// Redraws every row so the changed selector icon appears.
				notifyDataSetChanged();
				break;
			case R.id.mPipei:
				// setBack must have been called before any match view is tapped.
				back.pipei(position);
				break;
		}
	}


	public void setBack(PipeiBack back)
	{
		this.back = back;
	}
}
