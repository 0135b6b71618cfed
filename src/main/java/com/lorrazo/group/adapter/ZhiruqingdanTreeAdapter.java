/*
 * Renders a tree of ZhiruqingdanBean nodes in a ListView and keeps a multi-select list of beans.
 * Each row has a selector and a match button, both handled by this adapter's own onClick, with the
 * row position stored in each view's tag. A selector tap toggles the bean in listSelected and
 * redraws every row. A match tap passes the position to the PipeiBack set through setBack.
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

public class ZhiruqingdanTreeAdapter<T> extends TreeListViewAdapter<T>   implements
		View.OnClickListener {

	/**
	 * Set through setBack; each tap on a match button calls it with the row position.
	 */
	private PipeiBack back;

	public ZhiruqingdanTreeAdapter(ListView mTree, Context context,
			 List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		// Passes straight to the tree base class and declares the same exceptions it does.
		super(mTree, context, datas, defaultExpandLevel);
	}
	/**
	 * Membership is tested with contains and remove, so it depends on the bean's equals. An entry
	 * is added only when it is not already present, so it appears at most once.
	 */
	private List<ZhiruqingdanBean> listSelected=new ArrayList<>();
	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Listeners are attached once, when a view is created, and the position tags below are
			// refreshed on every bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_logistics3, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.rootlabel=(TextView) convertView.findViewById(R.id.rootlabel);
				viewHolder.mImg=(ImageView) convertView.findViewById(R.id.mImg);
				viewHolder.mTvProperty=(TextView) convertView.findViewById(R.id.mTvProperty);
				viewHolder.mTvModel=(TextView) convertView.findViewById(R.id.mTvModel);
				viewHolder.mTvCount=(TextView) convertView.findViewById(R.id.mTvCount);
				viewHolder.mPopty=convertView.findViewById(R.id.mPopty);
				viewHolder.mLotmrk=convertView.findViewById(R.id.mLotmrk);
				viewHolder.mTvLot=(TextView) convertView.findViewById(R.id.mTvLot);
				viewHolder.mTvTime=(TextView) convertView.findViewById(R.id.mTvTime);
				viewHolder.mPipei=convertView.findViewById(R.id.mPipei);
				viewHolder.mSelector=(ImageView) convertView.findViewById(R.id.mSelector);
				viewHolder.mSelector.setOnClickListener(this);
				viewHolder.mPipei.setOnClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.mSelector.setTag(position);
			viewHolder.mPipei.setTag(position);
			viewHolder.mImg.setImageResource(R.mipmap.ic_launcher);
			// The bean comes through the visible node, as hidden nodes shift positions off the list.
			ZhiruqingdanBean b = (ZhiruqingdanBean) node.getBean();
			int pid = b.getParentId();
			String count = b.getCount();
			String lot = b.getLot();
			// Parent id 0 marks a root row, which only shows its label. Lot and count are compared
			// to the string "null", not to a null reference. A recycled view may come from any kind
			// of row, so every field starts hidden or empty.
			viewHolder.rootlabel.setVisibility(View.GONE);
			viewHolder.mTvCount.setVisibility(View.GONE);
			viewHolder.mPopty.setVisibility(View.GONE);
			viewHolder.mLotmrk.setVisibility(View.GONE);
			viewHolder.mTvModel.setText("");
			// Example: parent id 0 gives a label-only row. Lot "null" with a real count shows the
			// property and count panel, and a real lot with count "null" shows the lot and time
			// panel. If both are "null" or neither is, only the reset state above remains: no
			// panels and a blank model.
			if (pid==0) {
				viewHolder.rootlabel.setVisibility(View.VISIBLE);
				viewHolder.rootlabel.setText(b.getName());
			}else if ("null".equals(lot) && !"null".equals(count)){
				viewHolder.rootlabel.setVisibility(View.GONE);
				viewHolder.mTvCount.setVisibility(View.VISIBLE);
				viewHolder.mPopty.setVisibility(View.VISIBLE);
				viewHolder.mLotmrk.setVisibility(View.GONE);
				viewHolder.mTvProperty.setText(b.getName());
				viewHolder.mTvModel.setText(b.getModel());
				viewHolder.mTvCount.setText(b.getCount());
			}else if (!"null".equals(lot) && "null".equals(count)){
				viewHolder.rootlabel.setVisibility(View.GONE);
				viewHolder.mTvCount.setVisibility(View.GONE);
				viewHolder.mPopty.setVisibility(View.GONE);
				viewHolder.mLotmrk.setVisibility(View.VISIBLE);
				viewHolder.mTvModel.setText(b.getModel());
				viewHolder.mTvLot.setText(b.getLot());
				viewHolder.mTvTime.setText(b.getTime());
			}

			// The selector image reflects listSelected, so a recycled view is redrawn correctly.
			if (listSelected.contains(b)) {
				viewHolder.mSelector.setImageResource(R.mipmap.qz_cylb_x_xh);
			}else {
				viewHolder.mSelector.setImageResource(R.mipmap.qz_cylb_w_xh);
			}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The tag holds the position from the last bind, and getItem must return a Node at that
		// position for the cast to work.
		int position = (int) v.getTag();
		switch (id) {
			case R.id.mSelector:
				ZhiruqingdanBean t = (ZhiruqingdanBean) ((Node) getItem(position)).getBean();
				if (listSelected.contains(t)) {
					listSelected.remove(t);
				}else {
					listSelected.add(t);
				}
				// Redraws every visible row so all selector images match listSelected.
				notifyDataSetChanged();
				break;
			case R.id.mPipei:
				// Only the list position is passed on; the receiver must resolve the node itself.
				back.pipei(position);
				break;
		}
	}

	/**
	 * Caches the row's child views, stored as the convertView tag, so they are found only once per
	 * view.
	 */
	private final class ViewHolder {
		TextView rootlabel;
		ImageView mImg;
		TextView mTvProperty,mTvModel,mTvCount,mTvLot,mTvTime;
		View mPopty,mLotmrk,mPipei;
		ImageView mSelector;
	}

	public interface PipeiBack {
		void pipei(int position);
	}

	public void setBack(PipeiBack back) {
		this.back = back;
	}

}
