/*
 * Fetches a list of candidate members from the server, sorts them into letter groups and lets the
 * user pick some to post back by their hxid. onCreate reads the extras and builds the adapter
 * around an empty list. It then calls initView, initEvents and initData in that order. initData's
 * callback buckets members by the uppercase first letter of their name, using the pinyin initial
 * for Chinese characters, and hands a copy of the sorted groups to the adapter through setDatas.
 * Row clicks and exact-name search matches toggle entries in the adapter's selection list, which
 * submit reads when "ok" is pressed.
 */
package com.lorrazo.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.GlideCircleTransform;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import net.sourceforge.pinyin4j.PinyinHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新成员列表
 */
public class GroupNewMemberListActivity extends BaseActivity implements View.OnClickListener {

    private String groupId;
    private List<GroupMemberBean> mGroups;
    private GroupedListAdapter mAdapter;

    private AutoCompleteTextView search;
    private ArrayAdapter<String> mAdapterSearch;

    private TextView tvCount;
    private TextView cancel;
    private TextView ok;

    private RecyclerView recyclerview;

    private String code;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_get_new_member);

        Intent intent = getIntent();
        // Defaults to an empty string so that, when there is no intent, initData sees an empty
        // code and sends no "mid"/"hid" parameter.
        code = "";
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
            code = intent.getStringExtra("code");
            status = intent.getStringExtra("status");
        }
        // mGroups is filled later by initData's callback; the adapter copies this list in its
        // constructor, so later additions only reach it through setDatas.
        mGroups = new ArrayList<>();


        mAdapter = new GroupedListAdapter(this, mGroups);

        // Order matters: initView creates the views and search adapter that initEvents attaches
        // listeners to and initData's callback writes into.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        search = (AutoCompleteTextView) findViewById(R.id.search);
        // Starts with no entries; initData's callback adds one suggestion per member name,
        // duplicates included.
        mAdapterSearch = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
        //设置的最小输入字数，默认为2个字数
        search.setThreshold(1);
        search.setAdapter(mAdapterSearch);

        tvCount = (TextView) findViewById(R.id.count);
        tvCount.setText("新成员列表");

        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        // Positions index the adapter's own data list, so the ChildMemberBean found here is the
        // same instance that selection checks compare against.
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter groupedAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                List<GroupMemberBean> datas = mAdapter.getDatas();
                ChildMemberBean b = datas.get(groupPosition).getChildren().get(childPosition);
                mAdapter.addOrRemoveSelects(b);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("ard", "引导文本：" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("ard", "自动补齐：" + s.toString());

                // Scans every group for a child whose name equals the text exactly, e.g. after
                // picking "张三" from the dropdown. The first match in sorted group order is
                // toggled, meaning an already selected member is deselected. The list then scrolls
                // to that member and the field is cleared. The labeled break leaves both loops, so
                // duplicate names after the first are never touched.
                List<GroupMemberBean> datas = mAdapter.getDatas();
                out:
                for (int i = 0; i < datas.size(); i++) {
                    GroupMemberBean b = datas.get(i);
                    List<ChildMemberBean> cs = b.getChildren();
                    for (int j = 0; j < cs.size(); j++) {
                        ChildMemberBean cb = cs.get(j);
                        // The length check matters because setText("") below fires
                        // afterTextChanged again with empty text, and that second pass must match
                        // nothing.
                        if (s.length() > 0 && s.toString().equals(cb.getName())) {
                            mAdapter.addOrRemoveSelects(cb);
                            recyclerview.scrollToPosition(mAdapter.getPositionForChild(i, j));
                            search.setText("");
                            Toast.makeText(GroupNewMemberListActivity.this, "查找结束", Toast.LENGTH_SHORT).show();
                            break out;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and ok views register this listener; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                submit();
                break;
        }
    }

    @Override
    protected void initData() {
        HttpParams params = new HttpParams();
        PostRequest postRequest = OkGo.post("http://www.member-service.example" + Config.PREFIX + "/Group/getNewMemberList");

        params.put("apptype", "android");
        params.put("uid", SharedPrefUtil.getUserID());
        params.put("hxid", groupId);

        // The identifier goes under "mid" only when status is "2"; any other status, including
        // null, sends it as "hid". Nothing is sent when code is null or empty.
        if (!TextUtils.isEmpty(code)) {
            String key;
            if ("2".equals(status)) {
                key = "mid";
            } else {
                key = "hid";
            }
            params.put(key, code);
        }

        postRequest.params(params);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ard", "人员列表反馈：" + s);
                JSONObject jo;
                try {
                    jo = new JSONObject(s);
                    // This local code (the server's result code) shadows the activity's code field
                    // inside this callback.
                    int code = jo.getInt("code");
                    if (2000 == code) {
                        JSONArray data = jo.getJSONArray("data");

                        // TreeMap keeps group keys in String natural order, so headers come out
                        // sorted; for example "#", "1", "A", "Z", since '#' and digits sort before
                        // uppercase letters.
                        Map<String, List<ChildMemberBean>> map = new TreeMap<>();

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);

                            String id = obj.getString("id");
                            String img = obj.getString("img");
                            String hxid = obj.getString("hxid");
                            String name = obj.getString("name");
                            // An empty name is put in the "#" group instead of failing on the
                            // missing first character.
                            char tc = name.isEmpty() ? '#' : name.toCharArray()[0];
                            String group;
                            // For a Chinese first character, the first pinyin reading is taken and
                            // its first letter uppercased; '张' gives a reading like "zhang1",
                            // which yields group "Z". For characters with several readings, only
                            // the first reading decides the group. Other characters are just
                            // uppercased, so "anna" lands in "A".
                            if (StringUtils.isChineseChar(tc)) {
                                String[] strings = PinyinHelper.toHanyuPinyinStringArray(tc);
                                group = String.valueOf(strings[0].toCharArray()[0]).toUpperCase();
                            } else {
                                group = String.valueOf(tc).toUpperCase();
                            }
                            String addtime = obj.getString("addtime");
                            String telephone = obj.getString("telephone");
                            // The did value is always empty here; the server's id, name,
                            // telephone, addtime, img and hxid are copied as is.
                            ChildMemberBean b = new ChildMemberBean(id, "", name, telephone, addtime, img, hxid);
                            if (map.containsKey(group)) {
                                map.get(group).add(b);
                            } else {
                                List<ChildMemberBean> list = new ArrayList<>();
                                list.add(b);
                                map.put(group, list);
                            }

                            mAdapterSearch.add(name);
                        }

                        // Walks the groups in sorted key order, adds one GroupMemberBean per
                        // letter with an empty footer, and totals the members for the title, e.g.
                        // 3 in "A" plus 2 in "Z" gives "新成员列表(5)".
                        int count = 0;
                        Iterator<String> it = map.keySet().iterator();
                        while (it.hasNext()) {
                            String group = it.next();
                            List<ChildMemberBean> list = map.get(group);
                            count += list.size();
                            mGroups.add(new GroupMemberBean(group, "", list));
                        }

                        tvCount.setText("新成员列表(" + count + ")");
                        // setDatas copies mGroups into the adapter's own list;
                        // notifyDataSetChanged is still needed to redraw the rows.
                        mAdapter.setDatas(mGroups);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any result code other than 2000 shows the raw response text to the user.
                        Toast.makeText(GroupNewMemberListActivity.this, "人员列表错误：" + s, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ard", "群信息JSON错误：" + e.getMessage());
                    Toast.makeText(GroupNewMemberListActivity.this, "人员列表JSON错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("ard", "人员列表Error：" + e.getMessage());
                Toast.makeText(GroupNewMemberListActivity.this, "人员列表Error：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The dialog is shown before the request and dismissed in onAfter, which the
                // callback runs after either onSuccess or onError.
                showProgressDialog();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 完成添加新成员
     */
    private void submit() {
        List<ChildMemberBean> selects = mAdapter.getSelects();

        // With nothing selected, only a hint toast is shown and no request is made.
        if (selects.size() < 1) {
            Toast.makeText(this, "请选中新成员", Toast.LENGTH_SHORT).show();
        } else {
            // Joins the selected hxids in selection order and removes the trailing comma;
            // ["a","b"] becomes "a,b". The removal cannot fail here because at least one comma was
            // appended.
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < selects.size(); i++) {
                ChildMemberBean b = selects.get(i);
                String hxid = b.getHxid();
                sb.append(hxid);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            Log.e("ard", "添加新成员清单：" + sb.toString());

            PostRequest postRequest = OkGo.post("http://www.member-service.example" + Config.PREFIX + "/Group/getNewMemberList");
            postRequest.params("uid", SharedPrefUtil.getUserID());
            postRequest.params("gid", groupId);
            postRequest.params("people", sb.toString());
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.e("ard", "添加新成员反馈：" + s);

                    JSONObject jo;

                    try {
                        jo = new JSONObject(s);
                        int code = jo.getInt("code");

                        if (2000 == code) {
                            // The result is set before finish so the calling activity receives
                            // code 2101 in onActivityResult.
                            setResult(2101);
                            finish();
                            Toast.makeText(GroupNewMemberListActivity.this, "添加新成员成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(GroupNewMemberListActivity.this, "添加新成员失败：" + s, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged; the user gets no toast in this
                        // case.
                        e.printStackTrace();
                        Log.e("ard", "添加新成员JSONException：" + e);
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Log.e("ard", "添加新成员Error：" + e.getMessage());
                    Toast.makeText(GroupNewMemberListActivity.this, "添加新成员Error：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    showProgressDialog();
                }

                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 成员分组
     */
    class GroupMemberBean {
        /**
         * header holds the group letter shown above each group; footer is always "" from initData
         * and is never displayed, because hasFooter returns false.
         */
        private String header;
        private String footer;
        private List<ChildMemberBean> children;

        public GroupMemberBean(String header, String footer, List<ChildMemberBean> children) {
            this.header = header;
            this.footer = footer;
            this.children = children;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public List<ChildMemberBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildMemberBean> children) {
            this.children = children;
        }
    }


    class ChildMemberBean {
        /**
         * No equals is defined, so contains/remove in the adapter's selection compare by object
         * identity.
         */
        private String id;
        private String did;
        private String name;
        private String telephone;
        private String addtime;

        private String img;

        /**
         * hxid is the value sent in the comma-joined "people" list by submit.
         */
        private String hxid;

        public ChildMemberBean(String id, String did, String name, String telephone, String addtime, String img, String hxid) {
            this.id = id;
            this.did = did;
            this.name = name;
            this.telephone = telephone;
            this.addtime = addtime;
            this.img = img;
            this.hxid = hxid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHxid() {
            return hxid;
        }

        public void setHxid(String hxid) {
            this.hxid = hxid;
        }
    }

    /**
     * Shows one header per letter group and one row per member, with a check icon that reflects
     * whether that member is in mListSelects.
     */
    class GroupedListAdapter extends GroupedRecyclerViewAdapter {
        private List<GroupMemberBean> mGroups;
        private List<ChildMemberBean> mListSelects;

        public GroupedListAdapter(Context context, List<GroupMemberBean> list) {
            super(context);
            // Copies the given list rather than keeping a reference to it, so the caller's list
            // and the adapter's list are separate objects.
            this.mGroups = new ArrayList<>();
            this.mListSelects = new ArrayList<>();

            mGroups.addAll(list);
        }

        @Override
        public int getGroupCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<ChildMemberBean> childList = mGroups.get(groupPosition).getChildren();
            return childList == null ? 0 : childList.size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.view_group_new_member_header_footer;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return R.layout.view_group_new_member_header_footer;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.view_group_new_member_item;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.tv_header_footer, mGroups.get(groupPosition).getHeader());
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
            holder.setText(R.id.tv_header_footer, mGroups.get(groupPosition).getFooter());
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            ChildMemberBean b = mGroups.get(groupPosition).getChildren().get(childPosition);
            holder.setText(R.id.name, b.getName());

            // The icon is picked per bind from the selection list; addOrRemoveSelects triggers the
            // full rebind that updates it.
            if (mListSelects.contains(b)) {
                holder.setImageResource(R.id.selector, R.mipmap.qz_cylb_x_xh);
            } else {
                holder.setImageResource(R.id.selector, R.mipmap.qz_cylb_w_xh);
            }

            // An image path containing neither "http:" nor "https:" is treated as relative and
            // prefixed with the same server base the requests use; "/upload/a.jpg" becomes that
            // base followed by "/upload/a.jpg".
            String str = b.getImg();

            if (!str.contains("http:") && !str.contains("https:")) {
                str = "http://www.member-service.example" + str;
            }

            // Loads the avatar as a 90x90 bitmap cropped to a circle, showing the same drawable
            // while loading and on failure.
            Glide.with(mContext)
                    .load(str)
                    .asBitmap()
                    .fitCenter()
                    .override(90, 90)
                    .placeholder(R.drawable.wd_wdjxs_x)
                    .error(R.drawable.wd_wdjxs_x)
                    .transform(new GlideCircleTransform(mContext))
                    .into((ImageView) holder.get(R.id.avatar));
        }

        /**
         * Replaces the internal list with a fresh copy of the given one; the current selections
         * are kept.
         */
        public void setDatas(List<GroupMemberBean> list) {
            mGroups.clear();
            mGroups = null;
            mGroups = new ArrayList<>();
            mGroups.addAll(list);
        }

        /**
         * Returns the live internal list, which the activity's click and search handlers index
         * into directly.
         */
        public List<GroupMemberBean> getDatas() {
            return mGroups;
        }

        /**
         * Toggles membership by identity and then redraws every row, so a member shows as selected
         * on the second call only if the first removed it.
         */
        public void addOrRemoveSelects(ChildMemberBean b) {
            if (mListSelects.contains(b)) {
                mListSelects.remove(b);
            } else {
                mListSelects.add(b);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the live selection list, in the order members were selected; submit reads it
         * directly.
         */
        public List<ChildMemberBean> getSelects() {
            return mListSelects;
        }

    }
}
