package com.lorrazo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.group.activity.ImagePreViewActivity;
import com.lorrazo.group.activity.MajorInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderTest extends AppTestBase {

    private static final String GID = "100001";

    private static Intent group(Class<?> screen, String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("current_group_Id", gid);
        intent.putExtra("current_group_Name", "张三 冠脉支架手术");
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, String gid) {
        return start(screen, group(screen, gid));
    }

    /** The row at that adapter position, after laying the list out. */
    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void finished(Activity a, int resultCode, int type) {
        waitFor(a::isFinishing);
        assertEquals(resultCode, shadowOf(a).getResultCode());
        assertEquals(type, shadowOf(a).getResultIntent().getIntExtra("type", -1));
    }

    @Test
    public void deliveryInfoShowsTheTreeAndPlanAndStartsDelivery() {
        login();
        MajorInformationActivity mi = open(MajorInformationActivity.class, GID);
        // 1 type, 2 groups, 3 supports, all expanded
        waitFor(() -> count(mi, R.id.rv_majorinfo_patientinfo) == 6 && count(mi, R.id.recyclerview_img) == 3);
        assertEquals("患者姓名:张三", text(mi, R.id.tv_major_name));
        assertEquals("手术地点:市第一人民医院 3号手术室", text(mi, R.id.tv_major_hospital));
        assertEquals("术前禁食8小时，备血400ml，造影确认狭窄位置后置入支架", text(mi, R.id.mTvNotes));
        assertEquals("冠脉支架", text(row(mi, R.id.rv_majorinfo_patientinfo, 0), R.id.tv_type));
        assertEquals("lot：L2026001有效期：2028-06-30", text(row(mi, R.id.rv_majorinfo_patientinfo, 2), R.id.tv_lot));
        assertEquals(View.VISIBLE, mi.findViewById(R.id.btn_majorinfo_sure).getVisibility());
        assertEquals(View.GONE, mi.findViewById(R.id.btn_majorinfo_cancel).getVisibility());

        row(mi, R.id.recyclerview_img, 1).performClick();
        ImagePreViewActivity preview = follow(mi, ImagePreViewActivity.class);
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals("2/3", text(preview, R.id.mTvIndex));
        ((ViewPager) preview.findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.mTvIndex));

        mi.findViewById(R.id.btn_majorinfo_sure).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finished(mi, 3305, 10);
        assertEquals("1", server.state.getJSONObject("orders").getJSONObject(GID).getString("status"));

        MajorInformationActivity again = open(MajorInformationActivity.class, GID);
        waitFor(() -> again.findViewById(R.id.btn_majorinfo_cancel).getVisibility() == View.VISIBLE);
        assertEquals("配送中", text(again, R.id.btn_majorinfo_cancel));
        assertEquals(View.GONE, again.findViewById(R.id.btn_majorinfo_sure).getVisibility());
        again.findViewById(R.id.btn_majorinfo_cancel).performClick();
        finished(again, 3305, 0);
    }
}
