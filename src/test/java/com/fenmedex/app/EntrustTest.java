/*
 * Drives the house-entrust flow in Robolectric, where each form row opens either a picker screen
 * for a result or a popup of number pickers. The helpers below play the system's part: they launch
 * the picker, run the test's steps on it and feed its result back to the form. The tests fill
 * every row and check the shown texts and the listing, walk the submit checks one missing field at
 * a time, and follow the province, city and county screens and the single area picker.
 */
package com.fenmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.HouseEntrustmentInputActivity;
import com.fenmedex.app.activity.RecommendActivity;
import com.fenmedex.app.activity.SelectAreaActivity;
import com.fenmedex.app.activity.SelectProvinceActivity;
import com.fenmedex.app.activity.SubmitHouseInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EntrustTest extends AppTest {

    @Test
    public void landlordEntrustsAHouseThroughThePickers() {
        Activity main = Host.signIn("13800090001");
        Host.click(main.findViewById(R.id.buttonHouseEntrust));
        Activity form = Host.follow(main);
        assertTrue(form instanceof HouseEntrustmentInputActivity);

        // Every pick must finish before the next row is tapped, since returned takes the next
        // started-for-result intent from the form's queue.
        pickArea(form);
        pick(form, R.id.layoutVillage, p -> {
            SmartRefreshLayout refresh = p.findViewById(R.id.smartRefreshLayout);
            Host.pull(refresh, false);
            // the list is told that it was emptied for the reload
            Host.refreshStarts(refresh, ((ListView) p.findViewById(R.id.listView))::getCount);
            tap(p, "桐梓林小区");
            type(p, R.id.editSearch, "红牌"); // another list shown: no row is picked
            Host.click(p.findViewById(R.id.imageSearch));
            Host.click(p.findViewById(R.id.textComplete));
            // The search list has no picked row, so completing there gives this toast instead of a
            // result.
            assertEquals("未选择小区", ShadowToast.getTextOfLatestToast());
            // Clearing the search and searching again brings the full list back, where the row can
            // be picked.
            type(p, R.id.editSearch, "");
            Host.click(p.findViewById(R.id.imageSearch));
            tap(p, "桐梓林小区");
            Host.click(p.findViewById(R.id.textComplete));
        });
        pick(form, R.id.layoutLandmark, p -> tap(p, "桐梓林"));
        popup(form, R.id.layoutSubway, 0, 5);
        pick(form, R.id.layoutUnit, p -> {
            type(p, R.id.editBuildNumber, "3");
            type(p, R.id.editUnitNumber, "2");
            type(p, R.id.editHouseNumber, "501");
            Host.click(p.findViewById(R.id.textComplete));
        });
        pick(form, R.id.layoutFloor, p -> {
            type(p, R.id.editFloor, "5");
            type(p, R.id.editFloorCount, "18");
            Host.click(p.findViewById(R.id.textComplete));
        });
        pick(form, R.id.layoutSupportFacilities, p -> {
            tap(p, "空调");
            tap(p, "冰箱");
            Host.click(p.findViewById(R.id.textComplete));
        });
        popup(form, R.id.layoutHouseType, 1, 1, 1);
        popup(form, R.id.layoutRentWay, 1, 1);
        popup(form, R.id.layoutDecoration, 2);
        popup(form, R.id.layoutChange, 1);
        popup(form, R.id.layoutSexLimit, 2);
        type(form, R.id.editVillage, "桐梓林小区");
        type(form, R.id.editMeasureArea, "89");
        type(form, R.id.editRentMoney, "2550.2"); // 255019.99… in hundredths, rounded to 255020
        type(form, R.id.editName, "王先生");
        type(form, R.id.editPhone, "13800090001");
        Host.pass(100);
        String shown = Host.texts(form);
        for (String s : new String[]{"四川省-成都市-武侯区", "桐梓林小区", "桐梓林", "1号线-桐梓林", "3栋2单元501号", "5楼/18层",
                "空调", "冰箱", "2室1厅1卫", "长租-整租", "精装", "允许", "不限"}) {
            // The trailing newline stops a text that only begins with the expected one, such as
            // 桐梓林小区 for 桐梓林, from counting as a match.
            assertTrue(s + " in\n" + shown, shown.contains(s + "\n"));
        }

        Host.click(form.findViewById(R.id.buttonOk));
        Host.idleUntil("the entrust saved", form::isFinishing);
        assertTrue(Host.follow(form) instanceof SubmitHouseInfoActivity);

        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        Host.idleUntil("the entrust listed", () -> Host.texts(list).contains("桐梓林小区\n"));
        // The rent typed as 2550.2 is listed with two decimals.
        assertTrue(Host.texts(list).contains("2550.20\n"));
    }

    @Test
    public void formRefusesMissingFieldsAndTakesTwoDecimals() {
        Host.signIn("13800090002");
        Activity form = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HouseEntrustmentInputActivity.class));
        // Each refusal names the first empty field in the form's own order: area, village, house
        // type, size, rent way, rent, name, then phone. Filling exactly that field moves the toast
        // on to the next one.
        refused(form, "区域地址未选择");
        pickArea(form);
        popup(form, R.id.layoutSubway, 0, 0); // tapped at once, also while the lines' stations are on their way
        refused(form, "小区名称未输入");
        type(form, R.id.editVillage, "红牌楼佳园");
        refused(form, "房源户型未选择");
        popup(form, R.id.layoutHouseType, 0, 0, 0);
        refused(form, "房屋面积未输入");
        // Three decimals are cut to two, 85.555 to 85.55, so the third digit is dropped rather
        // than rounded.
        type(form, R.id.editMeasureArea, "85.555");
        assertEquals("85.55", ((EditText) form.findViewById(R.id.editMeasureArea)).getText().toString());
        refused(form, "租住方式未选择");
        popup(form, R.id.layoutRentWay, 0, 0);
        refused(form, "租金未填写");
        type(form, R.id.editRentMoney, "120");
        refused(form, "房东称呼未填写");
        type(form, R.id.editName, "李女士");
        refused(form, "联系电话未填写");
        type(form, R.id.editPhone, "13800090002");

        pick(form, R.id.layoutFloor, p -> {
            type(p, R.id.editFloorCount, "7");
            Host.click(p.findViewById(R.id.textComplete));
            // A floor count without a floor puts an error on the floor field and keeps the picker
            // open.
            assertEquals("房源楼层未输入", ((EditText) p.findViewById(R.id.editFloor)).getError().toString());
            assertTrue(!p.isFinishing());
            type(p, R.id.editFloor, "2");
            Host.click(p.findViewById(R.id.textComplete));
        });
        pick(form, R.id.layoutFloor, p -> {
            // Reopened, the floor picker still holds the count given before.
            assertEquals("7", ((EditText) p.findViewById(R.id.editFloorCount)).getText().toString());
            Host.click(p.findViewById(R.id.textComplete));
        });

        Host.click(form.findViewById(R.id.buttonOk));
        Host.idleUntil("the entrust saved", form::isFinishing);
        assertTrue(Host.follow(form) instanceof SubmitHouseInfoActivity);
        Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Host.idleUntil("the entrust listed", () -> Host.texts(list).contains("红牌楼佳园\n"));
        // One row only, though submit was tapped seven times before, so none of the refused taps
        // reached the list.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void provinceCityCountyChainReturnsTheCounty() {
        Host.backend();
        Activity province = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectProvinceActivity.class));
        // Each tap on a province or city starts the next level for a result, and the nested
        // returned calls hand the results back level by level.
        tap(province, "四川省");
        returned(province, city -> {
            tap(city, "成都市");
            returned(city, county -> tap(county, "武侯区"));
        });
        assertTrue(province.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(province).getResultCode());
        Intent result = shadowOf(province).getResultIntent();
        assertEquals("1 四川省 101 成都市 10101 武侯区", area(result));

        // The form's picker: another province drops the districts of the city picked before.
        Activity picker = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class));
        tap(picker, "四川省");
        tap(picker, "成都市");
        Host.idleUntil("the city's districts", () -> Host.texts(picker).contains("武侯区\n"));
        tap(picker, "省份");
        tap(picker, "广东省");
        Host.idleUntil("the province's cities", () -> Host.texts(picker).contains("广州市\n"));
        assertTrue(!Host.texts(picker).contains("武侯区\n"));
        tap(picker, "广州市");
        tap(picker, "天河区");
        assertEquals("5 广东省 501 广州市 50101 天河区", area(shadowOf(picker).getResultIntent()));
    }

    private static String area(Intent result) {
        // Joins the six extras in province, city, county order; a missing extra shows as null,
        // since String.join writes null elements that way.
        return String.join(" ", result.getStringExtra("idP"), result.getStringExtra("nameP"),
                result.getStringExtra("idC"), result.getStringExtra("nameC"), result.getStringExtra("idCo"), result.getStringExtra("nameCo"));
    }

    /** Taps submit with a field missing: the form says which and sends nothing. */
    private static void refused(Activity form, String toast) {
        Host.click(form.findViewById(R.id.buttonOk));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(!form.isFinishing());
    }

    private static void pickArea(Activity form) {
        pick(form, R.id.layoutAddress, p -> {
            tap(p, "四川省");
            tap(p, "成都市");
            tap(p, "武侯区");
        });
    }

    /** Taps a row of the form, does the given steps on the picker screen it opens, and hands its result back. */
    private static void pick(Activity form, int row, Consumer<Activity> steps) {
        Host.click(form.findViewById(row));
        returned(form, steps);
    }

    /** Opens the screen the given one started for a result, does the steps there, and hands the result back. */
    private static void returned(Activity from, Consumer<Activity> steps) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // startActivityForResult is also recorded as a plain started activity, so this drops that
        // copy. Otherwise refused and other checks of getNextStartedActivity would find the picker
        // intent.
        shadowOf(from).getNextStartedActivity();
        // Fails unless the package manager resolves the intent to a declared activity.
        assertNotNull(started.intent + " declared", from.getPackageManager().resolveActivity(started.intent, 0));
        Activity picker = Host.launch(new Intent(started.intent)); // a copy, as the system hands over
        steps.accept(picker);
        // A picker that has not finished has set no result to hand back, and the test stops here
        // with its class name.
        assertTrue(picker.getClass().getSimpleName() + " gave no result", picker.isFinishing());
        // Delivers the picker's code and data to the starting screen as onActivityResult would
        // receive them.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.pass(100);
    }

    /** Taps a row of the form until its popup opens, sets its pickers and taps OK. */
    private static void popup(Activity form, int row, int... values) {
        // Remembers the latest popup, so a new one can be told apart from one left open by an
        // earlier row.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.idleUntil("the popup of " + form.getResources().getResourceEntryName(row), () -> {
            // The tap is repeated inside the wait, since a row can ignore taps until its data has
            // come, as with the subway row right after the area is picked.
            Host.click(form.findViewById(row));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One value means the single numberPicker; otherwise values go to numberPicker1, 2 and 3
        // in order, so two values leave the third picker unset.
        int[] ids = values.length == 1 ? new int[]{R.id.numberPicker} : new int[]{R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) content.findViewById(ids[i])).setValue(values[i]);
        }
        Host.click(content.findViewById(R.id.textOk));
    }

    /** Waits for a shown text and taps it, or the list row holding it. */
    private static void tap(Activity activity, String text) {
        // A one-element array lets the lambda below hand the found view out.
        TextView[] found = new TextView[1];
        Host.idleUntil(text, () -> {
            // Runs 20 ms of posted work on each poll, so views filled by replies can appear.
            Host.pass(20);
            return (found[0] = find(activity.getWindow().getDecorView(), text)) != null;
        });
        View view = found[0];
        // A row label with no click listener of its own is tapped as a list item: climb to the
        // direct child of the AdapterView and fire an item click with that child's position and
        // id.
        if (!view.hasOnClickListeners()) {
            while (!(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            Host.pass(0);
        } else {
            Host.click(view);
        }
    }

    /**
     * Depth-first search for a visible, non-editable TextView whose text equals the given one. An
     * invisible view hides its whole subtree, and EditText is skipped so a typed value, such as
     * the village name typed into the form, is not taken for a label.
     */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * setText runs the field's filters and text watchers, so the form's own input rules apply to
     * the test's values.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
