/*
 * Covers the stock tab and the warehouse screens it opens: warehouse totals, per-warehouse models
 * with collapsible lot rows, stock and search filters, edit mode with lot ticks, moving lots to
 * another warehouse, and lending lots to a distributor chosen by province and city. It also covers
 * the area picker and the sale edition. openStock logs in, enters the first warehouse and keeps
 * the main screen in the field main, which the lending test later restarts to check the totals.
 * Rows are always read through row, which lays the list out at a fixed size first. pick completes
 * an address-picker round trip by handing its result back. lot reads the server's stock_lots to
 * check where lots ended up.
 */
package com.lorrazo.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.lorrazo.AppTestBase;
import com.lorrazo.R;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.activity.SelectAddressActivity;
import com.lorrazo.main.MainActivity;
import com.lorrazo.my.bean.CityBean;
import com.lorrazo.stock.activity.MoveActivity;
import com.lorrazo.stock.activity.SelectAreaActivity;
import com.lorrazo.stock.activity.StockActivity;
import com.lorrazo.stock.activity.TakeOutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StockTest extends AppTestBase {

    /**
     * Set only by openStock. stockTabListsTheWarehousesAndOpensOne uses a local variable of the
     * same name, so this field stays null there.
     */
    private MainActivity main;

    @Test
    public void stockTabListsTheWarehousesAndOpensOne() {
        MainActivity main = login();
        main.findViewById(R.id.tab_stock).performClick();
        // The null check comes first because the tab's views do not exist until its fragment is
        // inflated. The total of 7 is the sum of the two warehouse counts, 5 + 2.
        waitFor(() -> main.findViewById(R.id.tv_stock_allcount) != null
                && "7".equals(text(main.findViewById(R.id.tv_stock_allcount))));
        assertEquals("库存", text(main.findViewById(R.id.tv_title)));
        // The back arrow is hidden on the tab, though MyDealActivity shows it for the same list
        // id.
        assertEquals(View.GONE, main.findViewById(R.id.iv_setting_back).getVisibility());
        RecyclerView list = main.findViewById(R.id.rv_stock);
        assertEquals(2, rows(list));
        assertEquals("杭州一号库 杭州市西湖区", text(row(list, 0).findViewById(R.id.tv_stock_addr)));
        assertEquals("5", text(row(list, 0).findViewById(R.id.tv_stock_count)));
        assertEquals("2", text(row(list, 1).findViewById(R.id.tv_stock_count)));

        // Opening the second warehouse shows its two models as section headers.
        row(list, 1).performClick();
        StockActivity stock = follow(main, StockActivity.class);
        RecyclerView models = stock.findViewById(R.id.rv_stock);
        waitFor(() -> rows(models) == 2);
        assertEquals("冠脉支架 GZ-2.75x18", text(row(models, 0).findViewById(R.id.tv_section_title)));
        assertEquals("导丝 DS-0.014", text(row(models, 1).findViewById(R.id.tv_section_title)));
    }

    @Test
    public void stockShowsCollapsibleModelsFilteredByTabAndSearch() {
        StockActivity stock = openStock();
        RecyclerView rv = stock.findViewById(R.id.rv_stock);
        assertEquals("冠脉支架 GZ-2.75x18", text(row(rv, 0).findViewById(R.id.tv_section_title)));
        // The header count 2 is the number of lots under the first model. Expanding it turns 3
        // rows into 5: header 0, lots at 1 and 2, then the other two headers. Row 2 is therefore
        // the model's second lot, and collapsing it returns to 3 rows.
        assertEquals("2", text(row(rv, 0).findViewById(R.id.tv_section_count)));
        row(rv, 0).performClick();
        assertEquals(5, rows(rv));
        assertEquals("lot: L2401002", text(row(rv, 2).findViewById(R.id.tv_stock_lot)));
        assertEquals("入库时间：2024-01-10", text(row(rv, 2).findViewById(R.id.tv_stock_intime)));
        row(rv, 0).performClick();
        assertEquals(3, rows(rv));

        // The rg_none filter leaves only the model with a count of 0.
        stock.findViewById(R.id.rg_none).performClick();
        waitFor(() -> rows(rv) == 1);
        assertEquals("导丝 DS-0.014", text(row(rv, 0).findViewById(R.id.tv_section_title)));
        assertEquals("0", text(row(rv, 0).findViewById(R.id.tv_section_count)));

        stock.findViewById(R.id.rg_has).performClick();
        waitFor(() -> rows(rv) == 3);
        // Searching for "QN" narrows the list to the one model whose name contains it.
        type(stock, R.id.edt_mydeal_search, "QN");
        stock.findViewById(R.id.txt_search).performClick();
        waitFor(() -> rows(rv) == 1);
        assertEquals("球囊导管 QN-2.5x15", text(row(rv, 0).findViewById(R.id.tv_section_title)));
        // no model matches: the server's 2004 empties the list
        type(stock, R.id.edt_mydeal_search, "XX");
        stock.findViewById(R.id.txt_search).performClick();
        // rows also returns 0 when no adapter is set, so this wait passes for an empty adapter or
        // a missing one.
        waitFor(() -> rows(rv) == 0);
    }

    @Test
    public void editModeSelectsLotsAndMoveOrLendNeedsOne() {
        StockActivity stock = openStock();
        RecyclerView rv = stock.findViewById(R.id.rv_stock);
        // Edit mode hides the edit button and shows the edit bar. Expanding the first model shows
        // a checkbox on its first lot, at row 1.
        stock.findViewById(R.id.btn_stock_edit).performClick();
        assertEquals(View.GONE, stock.findViewById(R.id.btn_stock_edit).getVisibility());
        assertTrue(stock.findViewById(R.id.ll_stock_edits).isShown());
        row(rv, 0).performClick();
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.cb_kucun).getVisibility());

        // Toasts are reset before each click so that the latest toast comes from that click. These
        // refusals are local, so the toast is read without waiting.
        ShadowToast.reset();
        stock.findViewById(R.id.btn_stock_move).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        stock.findViewById(R.id.btn_stock_out).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        row(rv, 1).findViewById(R.id.cb_kucun).performClick();
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_kucun)).isChecked());
        // a reload brings new objects for the same lots: the ticked lot stays ticked
        stock.findViewById(R.id.txt_search).performClick();
        waitFor(() -> rows(rv) == 3);
        // The reload collapses the sections again, back to 3 rows, so the first model is expanded
        // before its lot is checked.
        row(rv, 0).performClick();
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cb_kucun)).isChecked());
        // Cancel leaves edit mode and hides the lot checkboxes.
        stock.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, stock.findViewById(R.id.ll_stock_edits).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.cb_kucun).getVisibility());

        stock.findViewById(R.id.btn_stock_edit).performClick();
        // Entering edit mode again starts with nothing ticked. Move is then refused, and no
        // activity is started.
        assertFalse(((CheckBox) row(rv, 1).findViewById(R.id.cb_kucun)).isChecked());
        ShadowToast.reset();
        stock.findViewById(R.id.btn_stock_move).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stock).getNextStartedActivity());
    }

    @Test
    public void moveSendsTheSelectedLotsToTheChosenWarehouse() {
        StockActivity stock = openStock();
        RecyclerView rv = stock.findViewById(R.id.rv_stock);
        stock.findViewById(R.id.btn_stock_edit).performClick();
        // Expands the first model and ticks both of its lots, at rows 1 and 2.
        row(rv, 0).performClick();
        row(rv, 1).findViewById(R.id.cb_kucun).performClick();
        row(rv, 2).findViewById(R.id.cb_kucun).performClick();
        stock.findViewById(R.id.btn_stock_move).performClick();
        MoveActivity move = follow(stock, MoveActivity.class);
        RecyclerView targets = move.findViewById(R.id.rv_movestocklist);
        waitFor(() -> rows(targets) == 1);
        // The move screen lists the two ticked lots, plus one candidate warehouse in
        // rv_movestocklist.
        assertEquals(2, rows(move.findViewById(R.id.rv_movelist)));
        assertEquals("宁波分库 宁波市鄞州区", text(row(targets, 0).findViewById(R.id.tv_movestock_ku)));

        ShadowToast.reset();
        // Confirming without a target warehouse is refused locally.
        move.findViewById(R.id.btn_move_sure).performClick();
        assertEquals("请选择分库", ShadowToast.getTextOfLatestToast());

        row(targets, 0).findViewById(R.id.ll_item).performClick();
        // Tapping a target shows its mask overlay to mark it as chosen.
        assertEquals(View.VISIBLE, row(targets, 0).findViewById(R.id.tv_movestock_mask).getVisibility());
        // A successful move closes both the move and stock screens. Both ticked lots now belong to
        // warehouse 202, while a lot that was not ticked stays at 201.
        move.findViewById(R.id.btn_move_sure).performClick();
        waitForToast("移库成功");
        assertTrue(move.isFinishing());
        assertTrue(stock.isFinishing());
        assertEquals("202", lot("L2401001").getString("kuid"));
        assertEquals("202", lot("L2401002").getString("kuid"));
        assertEquals("201", lot("L2402001").getString("kuid"));
    }

    @Test
    public void lendPicksProvinceCityAndDistributor() {
        StockActivity stock = openStock();
        RecyclerView rv = stock.findViewById(R.id.rv_stock);
        stock.findViewById(R.id.btn_stock_edit).performClick();
        // With all sections collapsed, expanding the third header (row 2) puts its first lot at
        // row 3, which is then ticked.
        row(rv, 2).performClick();
        row(rv, 3).findViewById(R.id.cb_kucun).performClick();
        stock.findViewById(R.id.btn_stock_out).performClick();
        TakeOutActivity takeout = follow(stock, TakeOutActivity.class);
        assertEquals(1, rows(takeout.findViewById(R.id.rv_takeoutlist)));

        takeout.findViewById(R.id.tv_city).performClick();
        // Backing out of the province picker leaves the placeholder text in place.
        pick(takeout, null);
        assertEquals("请选择省", text(takeout.findViewById(R.id.tv_city)));
        takeout.findViewById(R.id.tv_city).performClick();
        pick(takeout, "浙江省");
        assertEquals("浙江省", text(takeout.findViewById(R.id.tv_city)));
        // The city is chosen through tv_distr, after the province has been set.
        takeout.findViewById(R.id.tv_distr).performClick();
        pick(takeout, "杭州市");
        assertEquals("杭州市", text(takeout.findViewById(R.id.tv_distr)));

        RecyclerView distributors = takeout.findViewById(R.id.rv_takeoutkulist);
        // Choosing the city loads its distributors: two for the first city, and the second one is
        // tapped.
        waitFor(() -> rows(distributors) == 2);
        assertEquals("经销商：杭州康达医疗器械有限公司", text(row(distributors, 0).findViewById(R.id.tv_movestock_ku)));
        row(distributors, 1).findViewById(R.id.ll_item).performClick();
        // a new city starts with no dealer picked
        takeout.findViewById(R.id.tv_distr).performClick();
        // The new city reloads the list to a single distributor. Confirming now is refused because
        // the earlier pick was dropped.
        pick(takeout, "宁波市");
        waitFor(() -> rows(distributors) == 1);
        ShadowToast.reset();
        takeout.findViewById(R.id.btn_takeout_sure).performClick();
        assertEquals("请选择分库", ShadowToast.getTextOfLatestToast());
        // Lending closes both screens. The lent lot leaves its warehouse (kuid becomes "") and
        // records lendto "3003", while the other lot of that model stays at 201.
        row(distributors, 0).findViewById(R.id.ll_item).performClick();
        takeout.findViewById(R.id.btn_takeout_sure).performClick();
        waitForToast("出借成功");
        assertTrue(takeout.isFinishing());
        assertTrue(stock.isFinishing());
        assertEquals("", lot("L2403001").getString("kuid"));
        assertEquals("3003", lot("L2403001").getString("lendto"));
        assertEquals("201", lot("L2403002").getString("kuid"));
        // back on the main screen the stock tab shows the new totals
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        waitFor(() -> "6".equals(text(main.findViewById(R.id.tv_stock_allcount))));
    }

    @Test
    public void selectAreaListsAreasCountiesOrHospitalsAndReturnsTheTappedOne() {
        // The "state" extra selects the list: "1" lists areas, "2" lists the counties under a city
        // code and "4" lists the hospitals under a county code. Each list has two rows here.
        SelectAreaActivity areas = start(SelectAreaActivity.class, new Intent().putExtra("state", "1"));
        RecyclerView list = areas.findViewById(R.id.rv_citylist);
        waitFor(() -> rows(list) == 2);
        assertEquals("华东大区", text(row(list, 0)));

        SelectAreaActivity counties = start(SelectAreaActivity.class,
                new Intent().putExtra("state", "2").putExtra("code", "330100"));
        RecyclerView countyList = counties.findViewById(R.id.rv_citylist);
        waitFor(() -> rows(countyList) == 2);
        assertEquals("西湖区", text(row(countyList, 1)));

        SelectAreaActivity hospitals = start(SelectAreaActivity.class,
                new Intent().putExtra("state", "4").putExtra("code", "330106"));
        RecyclerView hospitalList = hospitals.findViewById(R.id.rv_citylist);
        waitFor(() -> rows(hospitalList) == 2);
        // Tapping a hospital finishes the picker with RESULT_OK and returns the tapped CityBean
        // under the extra "name".
        row(hospitalList, 1).performClick();
        assertTrue(hospitals.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hospitals).getResultCode());
        CityBean chosen = (CityBean) shadowOf(hospitals).getResultIntent().getSerializableExtra("name");
        assertEquals("西湖区心血管专科医院", chosen.getName());
        assertEquals("H33010602", chosen.getCode());
    }

    @Test
    public void saleEditionHasNoEditButton() {
        // The edition is set before the stock screen is opened, and the edit button is then
        // hidden.
        SharedPrefUtil.setAppClientEdition("sale");
        StockActivity stock = openStock();
        assertEquals(View.GONE, stock.findViewById(R.id.btn_stock_edit).getVisibility());
    }

    /** From the launcher, after log-in, through the stock tab into 杭州一号库. */
    private StockActivity openStock() {
        // Logs in, opens the tab, waits for both warehouses to load, enters the first one and
        // waits for its 3 model sections.
        main = login();
        main.findViewById(R.id.tab_stock).performClick();
        waitFor(() -> main.findViewById(R.id.rv_stock) != null && rows(main.findViewById(R.id.rv_stock)) == 2);
        row(main.findViewById(R.id.rv_stock), 0).performClick();
        StockActivity stock = follow(main, StockActivity.class);
        waitFor(() -> rows(stock.findViewById(R.id.rv_stock)) == 3);
        return stock;
    }

    /**
     * Follows the address picker that the activity opened, taps the row with that text, or its back
     * arrow for none, and hands the result back.
     */
    private void pick(Activity from, String place) {
        // The request is peeked before follow so that the same intent can be passed back with the
        // result.
        Intent request = shadowOf(from).peekNextStartedActivity();
        SelectAddressActivity picker = follow(from, SelectAddressActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_address);
        waitFor(() -> rows(list) > 0);
        // Taps every row whose text equals place. With place null, equals is always false, so no
        // row is tapped and the back arrow is used instead.
        for (int i = 0; i < rows(list); i++) {
            if (text(row(list, i)).equals(place)) {
                row(list, i).performClick();
            }
        }
        if (place == null) {
            picker.findViewById(R.id.iv_setting_back).performClick();
        }
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to the opening screen.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private JSONObject lot(String lot) {
        // Finds the server's stock_lots record whose lot field matches.
        return server.find("stock_lots", "lot", lot);
    }

    private static int rows(RecyclerView rv) {
        // Returns 0 before an adapter is set, so waits can poll a list that has not loaded yet.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out again and returns the view at that adapter position. */
    private static View row(RecyclerView rv, int position) {
        // Exact 1080x1920 specs bind the rows that fit on that screen.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
