/*
 * Turns a flat list of beans into indented ListView rows. setDatas reads each bean's id, parentId
 * and name by reflection into a Node, counts each node's ancestors to get its level, and keeps
 * only nodes at or below the default level. Rows keep the input order. getView lets the subclass
 * build or reuse the row view, then sets its left padding from the level.
 */
package com.lorrazo.common.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把一串 bean 显示成树：bean 的 id、parentId（0 为根）、name 三个字段用反射读出，
 * 行按 datas 的顺序排列，层级不超过 defaultExpandLevel 的节点都显示，按层级缩进
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    private final int mDefaultExpandLevel;
    /**
     * Replaced as a whole by each setDatas call. This is the only list the adapter methods read.
     */
    private List<Node> mVisibleNodes = new ArrayList<>();

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mInflater = LayoutInflater.from(context);
        mDefaultExpandLevel = defaultExpandLevel;
        setDatas(datas);
    }

    /**
     * Only swaps the list. After the first call, callers refreshing an attached ListView still
     * need notifyDataSetChanged.
     */
    public void setDatas(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        Map<Integer, Node> byId = new HashMap<>();
        for (T t : datas) {
            Node node = toNode(t);
            node.bean = t;
            nodes.add(node);
            // With duplicate ids the later bean replaces the earlier one in byId, so children
            // resolve their parent to the last bean with that id.
            byId.put(node.id, node);
        }
        mVisibleNodes = new ArrayList<>();
        for (Node node : nodes) {
            // The level is the number of ancestors found. Example: a root (pId 0) is 0, its child
            // is 1 and a grandchild is 2. With defaultExpandLevel 1, roots and children are shown
            // and grandchildren are hidden. A pId that names no loaded node ends the walk, so that
            // node is treated as top level.
            for (Node p = byId.get(node.pId); p != null; p = byId.get(p.pId)) {
                node.level++;
            }
            if (node.level <= mDefaultExpandLevel) {
                mVisibleNodes.add(node);
            }
        }
    }

    private Node toNode(T t) throws IllegalAccessException {
        int id = 0;
        int pId = 0;
        String name = null;
        // Only fields declared on the bean's own class are seen, not inherited ones. Fields that
        // are absent leave id and pId at 0 and name null. getInt throws IllegalArgumentException
        // if id or parentId is not an int-compatible type.
        for (Field f : t.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if ("id".equals(f.getName())) {
                id = f.getInt(t);
            } else if ("parentId".equals(f.getName())) {
                pId = f.getInt(t);
            } else if ("name".equals(f.getName())) {
                name = (String) f.get(t);
            }
        }
        return new Node(id, pId, name);
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The indent is 30 px per level, so level 2 gets 60 px. This overwrites any padding the
        // subclass set on the returned view.
        convertView.setPadding(node.level * 30, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
