/*
 * Android screen that narrows a product list through four cascading spinners and lets the user set
 * a quantity per product before submitting. Choosing a product type posts to a classification
 * endpoint whose reply refills the support type and diameter spinners and the list; choosing a
 * support type loads diameters with their lengths; choosing a diameter fills the length spinner
 * locally; choosing a length runs a product search. Each spinner choice is stored in fields that
 * the later requests read, so the spinners are meant to be used top to bottom. Rows carry +/-
 * counters, and the next-step button serializes nonzero counts and posts them with the group id,
 * returning result 3301 when the server accepts.
 */
package com.lorrazo.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建支架建议订单
 */
public class CreateOrderInfoStep1Activity extends BaseActivity implements View.OnClickListener{
    private ImageView mBack;
    private TextView mTitle;
    private Button mNextStep;
    private Button mCancel;

    /**
     * Read from the launching intent; groupId is sent as gid on submit, and groupName only becomes
     * the title text.
     */
    private String groupId;
    private String groupName;
    //产品类型
    private Spinner mSpinnerProductType;
    //支架类型
    private Spinner mSpinnerSupportType;
    //支架直径
    private Spinner mSpinnerSupportDiameter;
    //支架长度
    private Spinner mSpinnerSupportLength;

    /**
     * These five fields are written by the spinner listeners and read back by getData: mType by
     * flags 2 and 4, the rest only by flag 4, so they must be set by the upper spinners before a
     * length is chosen. Returning a spinner to its placeholder does not clear them, so mType keeps
     * its last nonzero position.
     */
    private int mType=0;//产品类型
    private String mSupportId; //id
    private String mSupportName; //产品名称
    private String mDiameter;  //直径
    private String mLength;    //长度

    /**
     * Each list backs one spinner through a SimpleAdapter and holds a placeholder row at index 0,
     * so a spinner position equals the list index the listeners read; diameter entries also carry
     * their own lengths list.
     */
    private List<Map<String, Object>> mListSupportDiameter;
    private List<Map<String, String>> mListSupportType;
    private List<Map<String, String>> mListLengths;

    /**
     * Rebuilt by refushRcyv and then copied into the adapter, which keeps its own list; the bean
     * objects are shared, so the counts set in the adapter live on them.
     */
    private List<SupportBean> mListSupports;
    private AdapterRcyvSupports mAdapterRcyvSupports;
    private RecyclerView mRcyvSupports;

    /**
     * Only defers to BaseActivity; the requests in this screen report through their own
     * StringCallback instances instead.
     */
    @Override
    public void onSuccess(int id, Call call, Response response) {
        super.onSuccess(id, call, response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_surgeryorder);
        groupId = getIntent().getStringExtra("current_group_Id");
        groupName = getIntent().getStringExtra("current_group_Name");
        // The adapter must exist before initView, which attaches it to the RecyclerView; it starts
        // empty.
        mListSupports=new ArrayList<>();
        mAdapterRcyvSupports = new AdapterRcyvSupports(mListSupports, this);
        initView();
        initEvents();
        // Initial load: flag 0 posts type=1 to the product search and fills the list before any
        // spinner is touched.
        getData(0, 1, "", "", "", "");
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.mBack);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mNextStep = (Button) findViewById(R.id.mNextStep);
        mCancel = (Button) findViewById(R.id.mCancel);
        mSpinnerProductType = (Spinner) findViewById(R.id.mSpinnerProductType);
        mSpinnerSupportType = (Spinner) findViewById(R.id.mSpinnerSupportType);
        mSpinnerSupportDiameter = (Spinner) findViewById(R.id.mSpinnerSupportDiameter);
        mSpinnerSupportLength = (Spinner) findViewById(R.id.mSpinnerSupportLength);
        mTitle.setText(groupName);


        //列表
        LinearLayoutManager linelytMng = new LinearLayoutManager(this);
        linelytMng.setOrientation(LinearLayoutManager.VERTICAL);
        mRcyvSupports = (RecyclerView) findViewById(R.id.mRcyvSupports);
        mRcyvSupports.setLayoutManager(linelytMng);
        mRcyvSupports.setAdapter(mAdapterRcyvSupports);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        //选择产品类型
        mSpinnerProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("ard", "position:" + position + ", id:" + id + ", 内容：" + adapterView.getSelectedItem().toString());
                if (0 != position) {//如果不是第一行，则
                    mType = position;
                    // For flag 1 only the type value is sent; the id and name arguments do not go
                    // into the request.
                    getData(1, position, "-1", "胸腹", "", "");
                } else {
                    try {
                        //重置
                        refushTypeSpinner(null);
                        refushDiameterSpinner(null);
                        refushLengthSpinner(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //选择支架类型
        mSpinnerSupportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("ard", "position:" + position + ", id:" + id + ", 内容：" + adapterView.getSelectedItem().toString());
                if (0 != position) {//如果不是‘支架类型’这行，则
                    // The position indexes mListSupportType directly because both start with the
                    // placeholder; the chosen id and name are stored for the later length search
                    // and also sent now as cid and name.
                    Map<String, String> map = mListSupportType.get(position);
                    mSupportId = map.get("ptype_id");
                    mSupportName = map.get("ptype_name");
                    getData(2, position, map.get("ptype_id"), map.get("ptype_name"), "", "");
                } else {
                    try {
                        //重置
                        refushDiameterSpinner(null);
                        refushLengthSpinner(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //选择支架直径
        mSpinnerSupportDiameter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("ard", "position:" + position + ", id:" + id + ", 内容：" + adapterView.getSelectedItem().toString());
                // mDiameter is only set for a real row, but the length spinner is rebuilt either
                // way, emptying it to the placeholder when position is 0.
                if (0 != position) {//如果不是‘直径类型’这行，则
                    String name = mListSupportDiameter.get(position).get("name").toString();
                    mDiameter = name;
                }
                // Lengths come from the diameter entry already parsed, so no request is made here.
                refushLengthSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //选择支架长度
        mSpinnerSupportLength.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("ard", "position:" + position + ", id:" + id + ", 内容：" + adapterView.getSelectedItem().toString());
                // A real length stores its key and starts a flag-4 search, which sends the stored
                // type, support id, name, diameter and length rather than the call's arguments.
                if (0 != position) {//如果不是‘长度类型’这行，则
                    String length = mListLengths.get(position).get("key");
                    mLength = length;
                    getData(4, position, "", "", "", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * flag picks endpoint and parameters: 0 and 4 search products, 1 loads classifications, 2
     * loads diameters with lengths; any other flag leaves url empty. The type argument is used
     * only by flags 0 and 1, and id and name only by flag 2.
     */
    protected void getData(final int flag, int type, String id, String name, String diameter, String length) {
        String url = "";
        switch (flag) {
            case 0:
            case 4://搜索产品
                url = "http://www.vendor-host.example" + Config.PREFIX + "/Product/searchProduct";
                break;
            case 1://分类
                url = "http://www.vendor-host.example" + Config.PREFIX + "/Product/getClassify";
                break;
            case 2://直径和长度
                url = "http://www.vendor-host.example" + Config.PREFIX + "/Product/getLength";
                break;
            default:
                break;
        }

        PostRequest post = OkGo.post(url);
        switch (flag) {
            case 0:
            case 1:
                post.params("type", type);
                break;
            case 2://支架
                // Flag 2 sends mType, not the type argument, which at this call is the support
                // spinner position.
                post.params("type", mType)//产品分类
                        .params("cid", id)//id
                        .params("name", name);//产品名称
                break;
            case 4:
                post.params("type", mType)//产品分类
                        .params("cid", mSupportId)//id
                        .params("name", mSupportName)//产品名称
                        .params("diameter", mDiameter)//直径
                        .params("length", mLength);//长度
                break;
            default:
                break;
        }

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String info, okhttp3.Call call, Response response) {
                Log.e("ard", flag + "，创建支架建议反馈：" + info);
                try {
                    JSONObject jo = new JSONObject(info);
                    int code = jo.getInt("code");
                    if (2000 == code) {
                        switch (flag) {
                            case 0:
                            case 4:
                                break;
                            case 1:
                                refushTypeSpinner(jo);
                                //继续刷新直径列表
                            case 2:
                                refushDiameterSpinner(jo);
                                break;
                            default:
                                // Reached only for flags other than 0, 1, 2 and 4, and returns
                                // before the list refresh.
                                return;
                        }
                        refushRcyv(jo);
                    } else {
                        Toast.makeText(CreateOrderInfoStep1Activity.this, "创建支架建议错误：" + info, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(okhttp3.Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("ard", "创建支架建议错误：" + e.getMessage());
                Toast.makeText(CreateOrderInfoStep1Activity.this, "创建支架建议错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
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

    @Override
    public void onClick(View v) {
        // Cancel and back both close the screen without setting a result; only the next-step
        // button submits.
        switch (v.getId()) {
            case R.id.mCancel:
            case R.id.mBack:
                finish();

                break;
            case R.id.mNextStep:
                checkOrder();
                break;
        }
    }

    /**
     * Rebuilds the support type list from scratch with the placeholder (ptype_id -1) at index 0,
     * then appends one id/name map per data element; a null reply leaves only the placeholder,
     * which is how the listeners reset it. The new adapter replaces the spinner's previous
     * choices.
     */
    private void refushTypeSpinner(JSONObject jo) throws JSONException {
        mListSupportType = new ArrayList<>();

        Map<String, String> mapt = new HashMap<>();
        mapt.put("ptype_id", "-1");
        mapt.put("ptype_name", "支架类型");
        mListSupportType.add(mapt);

        if (null != jo) {
            JSONArray data = jo.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jb = data.getJSONObject(i);
                String ptype_id = jb.getString("id");
                String ptype_name = jb.getString("name");

                Map<String, String> map = new HashMap<>();
                map.put("ptype_id", ptype_id);
                map.put("ptype_name", ptype_name);
                mListSupportType.add(map);
            }
        }

        String[] from = {"ptype_name"};
        int[] to = {android.R.id.text1};
        SimpleAdapter adapter = new SimpleAdapter(this, mListSupportType, android.R.layout.simple_spinner_item, from, to);
        mSpinnerSupportType.setAdapter(adapter);
    }

    /**
     * Each data element needs a name and a length array; each length string is wrapped in a map
     * under key so the length spinner can show it the same way. Example: {name:"10",
     * length:["60","80"]} becomes an entry named 10 with lengths [{key:60},{key:80}].
     */
    private void refushDiameterSpinner(JSONObject jo) throws JSONException {
        mListSupportDiameter = new ArrayList<>();
        Map<String, Object> mapt = new HashMap<>();
        mapt.put("name", "直径类型");
        mListSupportDiameter.add(mapt);

        if (null != jo) {
            JSONArray data = jo.getJSONArray("data");

            for (int i = 0; i < data.length(); i++) {
                JSONObject jb = data.getJSONObject(i);
                String name = jb.getString("name");//直径
                JSONArray lengths = jb.getJSONArray("length");
                List<Map<String, String>> lenlist = new ArrayList<>();
                for (int j = 0; j < lengths.length(); j++) {
                    String length = lengths.getString(j);
                    Map<String, String> mapr = new HashMap<>();
                    mapr.put("key", length);
                    lenlist.add(mapr);
                }

                Map<String, Object> map = new HashMap<>();
                map.put("name", name);//直径
                map.put("lengths", lenlist);
                mListSupportDiameter.add(map);
            }
        }

        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        SimpleAdapter adapter = new SimpleAdapter(this, mListSupportDiameter, android.R.layout.simple_spinner_item, from, to);
        mSpinnerSupportDiameter.setAdapter(adapter);
    }

    /**
     * position is a diameter spinner position: 0 yields only the placeholder, otherwise the
     * lengths stored on that diameter entry are appended. The index-0 placeholder has no lengths
     * entry, so the guard also keeps its missing list out.
     */
    private void refushLengthSpinner(int position) {
        mListLengths = new ArrayList<>();
        Map<String, String> mapt = new HashMap<>();
        mapt.put("key", "长度类型");
        mListLengths.add(mapt);
        if (0 != position) {
            Map<String, Object> map = mListSupportDiameter.get(position);
            mListLengths.addAll((List<Map<String, String>>) map.get("lengths"));
        }

        String[] from = {"key"};
        int[] to = {android.R.id.text1};
        SimpleAdapter adapter = new SimpleAdapter(this, mListLengths, android.R.layout.simple_spinner_item, from, to);
        mSpinnerSupportLength.setAdapter(adapter);
    }

    /**
     * Replaces the list with one bean per data element, each starting at count 0, so counts
     * entered before a new search are dropped. Each element needs string id, property, length, img
     * and type; a JSONException mid-loop leaves the adapter holding the old list.
     */
    private void refushRcyv(JSONObject jo) throws JSONException {
        mListSupports=new ArrayList<>();
        JSONArray data = jo.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject jb = data.getJSONObject(i);
            String id = jb.getString("id");
            String property = jb.getString("property");
            String length = jb.getString("length");
            String img = jb.getString("img");
            String type = jb.getString("type");
            mListSupports.add(new SupportBean(id, property, length, img, type, 0));
        }
        mAdapterRcyvSupports.setDatas(mListSupports);
        mAdapterRcyvSupports.notifyDataSetChanged();
    }

    /**
     * Only beans with a count above zero reach the string, so an empty string means nothing was
     * counted and no request is sent.
     */
    private void checkOrder() {
        String datas = mAdapterRcyvSupports.getDatas();
        Log.e("ard", "提交的数据：" + datas);
        if (0 == datas.length() || "".equals(datas))
            Toast.makeText(CreateOrderInfoStep1Activity.this, "没有有效的数据", Toast.LENGTH_SHORT).show();
        else {
            submitOrder(datas);
        }
    }

    /**
     * Posts the group id as gid and the serialized counts as zhijias; on code 2000 it returns
     * result 3301 to the caller and closes, otherwise the screen stays open and shows the reply.
     */
    private void submitOrder(String datas) {

        OkGo.post("http://www.vendor-host.example" + Config.PREFIX + "/Order/submitorder")
                .params("gid", groupId)
                .params("zhijias", datas)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String info, okhttp3.Call call, Response response) {
                        Log.e("ard", "提交支架建议反馈：" + info);
                        try {
                            JSONObject jo = new JSONObject(info);
                            int code = jo.getInt("code");
                            if (2000 == code) {
                                setResult(3301);
                                finish();
                            } else {
                                Toast.makeText(CreateOrderInfoStep1Activity.this, "提交支架建议错误：" + info, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard", "提交支架建议错误：" + e.getMessage());
                        Toast.makeText(CreateOrderInfoStep1Activity.this, "提交支架建议错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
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

    /*
* 列表Bean
* */
    class SupportBean {
        /**
         * One row of the product list as parsed by refushRcyv; type is shown as the model and is
         * also the key written into the submitted string.
         */
        String id;
        String property;
        String length;
        String img;
        String type;

        public SupportBean(String id, String property, String length, String img, String type, int count) {
            this.id = id;
            this.property = property;
            this.length = length;
            this.img = img;
            this.type = type;
            this.count = count;
        }

        /**
         * Quantity set with the +/- buttons; it starts at 0 and the adapter never lets it go below
         * 0.
         */
        int count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /*
   * 列表Holder
   * */
    class SupportHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTvProperty;
        TextView mTvModel;
        TextView mTvCount;
        TextView mTvMinus;
        TextView mTvAdd;

        /**
         * Both the + and - views get the adapter as their listener; it tells them apart by view id
         * and finds the row through the position tag set in onBindViewHolder.
         */
        public SupportHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.mImg);
            mTvProperty = (TextView) itemView.findViewById(R.id.mTvProperty);
            mTvModel = (TextView) itemView.findViewById(R.id.mTvModel);
            mTvAdd = (TextView) itemView.findViewById(R.id.mTvAdd);
            mTvCount = (TextView) itemView.findViewById(R.id.mTvCount);
            mTvMinus = (TextView) itemView.findViewById(R.id.mTvMinus);
            mTvAdd.setOnClickListener(listener);
            mTvMinus.setOnClickListener(listener);
        }
    }

    /*
    * 列表适配器*/
    class AdapterRcyvSupports extends RecyclerView.Adapter<SupportHolder> implements View.OnClickListener {
        /**
         * The adapter's own list; the constructor and setDatas copy items into it rather than
         * keeping the caller's list.
         */
        private ArrayList<SupportBean> data = new ArrayList<SupportBean>();
        private Context context;

        public AdapterRcyvSupports(List<SupportBean> data, Context mContext) {
            context = mContext;
            this.data.addAll(data);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public SupportHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_support, viewGroup, false);
            SupportHolder vh = new SupportHolder(view, this);
            return vh;
        }


        @Override
        public void onBindViewHolder(SupportHolder holder, final int position) {
            SupportBean b = data.get(position);

            // Example: property X with length 10 displays as 属性：X[10cm.
            holder.mTvProperty.setText("属性：" + b.getProperty() + "[" + b.getLength() + "cm");
            holder.mTvModel.setText("型号：" + b.getType());
            holder.mTvCount.setText(String.valueOf(b.getCount()));
            // onClick reads these tags to find the bean; they are reset on each bind, and each
            // click rebinds every row.
            holder.mTvAdd.setTag(position);
            holder.mTvMinus.setTag(position);
            // Loads the image URL, showing the same default drawable while loading and on failure,
            // with results cached on disk.
            Glide.with(context).load(b.getImg())
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.moren_fang_img_xh)
                    .error(R.mipmap.moren_fang_img_xh)
                    .into(holder.mImg);
        }


        /**
         * Replaces the contents but does not notify; the caller must call notifyDataSetChanged, as
         * refushRcyv does.
         */
        public void setDatas(List<SupportBean> mListSupports) {
            data.clear();
            data = new ArrayList<SupportBean>();
            data.addAll(mListSupports);
        }

        /**
         * Joins type and count of each counted bean, then drops the trailing comma. Example: types
         * A with 2, B with 0, C with 1 give "A-2,C-1"; no counted beans give an empty string.
         */
        public String getDatas() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                SupportBean b = data.get(i);
                String type = b.getType();
                int count = b.getCount();
                if (count>0) {
                    sb.append(type + "-" + count);
                    sb.append(",");
                }
            }
            if (sb.length() > 0 && ',' == sb.charAt(sb.length() - 1)) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // The tag is the adapter position boxed as an Integer by onBindViewHolder, unboxed
            // here to index data.
            int pos = (int) v.getTag();
            SupportBean b = data.get(pos);
            switch (id) {
                case R.id.mTvAdd:
                    b.setCount(b.getCount() + 1);
                    break;
                case R.id.mTvMinus:
                    // Minus never takes a count below 0: at 0 it only shows a short toast.
                    int nc = b.getCount() - 1;
                    if (nc >= 0) {
                        b.setCount(nc);
                    } else {
                        Toast.makeText(CreateOrderInfoStep1Activity.this,"有谱没",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            Log.e("ard", "位置：" + pos);
            // Redraws every row so the new count appears and the position tags are refreshed.
            notifyDataSetChanged();
        }
    }
}
