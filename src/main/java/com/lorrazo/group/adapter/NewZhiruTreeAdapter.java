/*
 * Renders a tree of ZhiruqingdanBean nodes in a ListView and reports taps on a row's upload view
 * through an UploadBack callback; TreeListViewAdapter supplies the node and the inflater.
 * getConvertView reuses row views through a ViewHolder tag and writes the row's position onto the
 * upload view at every bind. onClick reads that tag back to tell the callback which row was
 * tapped. setBack must have been called before any upload view is tapped.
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

import java.util.List;

public class NewZhiruTreeAdapter<T> extends TreeListViewAdapter<T> implements View.OnClickListener{

	/**
	 * Receives the position of the row whose upload view was tapped.
	 */
	public interface UploadBack
	{
		void uploaded(int position);
	};

	private UploadBack back;

	public NewZhiruTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		// getConvertView casts each row's bean to ZhiruqingdanBean, so T must be that type.
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		// The upload listener is attached only when a view is first inflated, and the adapter
		// itself handles clicks for every row.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.item_logistics5, parent,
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
			viewHolder.mUpload = convertView.findViewById(R.id.mUpload);
			viewHolder.mUpload.setOnClickListener(this);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled view may last have shown a different position.
		viewHolder.mUpload.setTag(position);
		viewHolder.mImg.setImageResource(R.mipmap.ic_launcher);
		ZhiruqingdanBean b = (ZhiruqingdanBean) node.getBean();
		int pid = b.getParentId();
		String count = b.getCount();
		String lot = b.getLot();
		// A parentId of 0 marks a root node, which shows only its name label and hides the count
		// and lot areas.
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
			// lot and count are compared with the text "null", not with a null reference. A lot of
			// "null" with a real count shows the property and count area; a real lot with a count
			// of "null" shows the lot and time area. Any other pair matches neither branch, so the
			// recycled view keeps the visibility and text from its last bind.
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
		return convertView;
	}

	/**
	 * Caches the views of one row so that rebinding does not repeat findViewById.
	 */
	private final class ViewHolder
	{
		TextView rootlabel;
		ImageView mImg;
		TextView mTvProperty;
		TextView mTvModel;
		TextView mTvCount;
		View mPopty;
		View mLotmrk;
		TextView mTvLot;
		TextView mTvTime;
		View mUpload;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag is the Integer position stored by getConvertView.
		int position = (Integer) v.getTag();
		switch (id) {
			case R.id.mUpload:
				back.uploaded(position);
				break;
		}
	}

	public void setBack(UploadBack back)
	{
		this.back = back;
	}
}
