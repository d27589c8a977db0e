/*
 * Runs the category manager end to end against canned gateway answers for the category list and
 * for the rename, delete and sort calls, each answered only for the exact params given. The
 * manager is reached through the edit menu of the category list. Rows are found by their text and
 * climbed to the list row with rowOf, so that each row's own icons can be clicked. The drag is
 * driven through the list's drag methods with synthetic touch events, and saving sends the new
 * order.
 */
package com.taobao.tongcheng.takeout.activity;

import static com.taobao.tongcheng.takeout.activity.TakeoutShopTest.byText;
import static com.taobao.tongcheng.takeout.activity.TakeoutShopTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tongcheng.AppHost;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.widget.dragview.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Managing a takeout shop's dish categories: rename, delete, sort. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutCategoryManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("gw");
        host.startGateway(data);
        // The shop sign-in is shared with the other shop tests.
        TakeoutShopTest.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Climbs from any view inside a row up to the view whose parent is the drag list, which is the
     * row itself. The view must sit inside a DragSortListView; otherwise the climb runs past the
     * view tree and throws.
     */
    private static View rowOf(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof DragSortListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** J17: from the categories' edit menu, the owner renames one, deletes one and saves a new order. */
    @Test
    public void ownerRenamesDeletesAndSortsCategories() throws Exception {
        // The shared success ending with empty data for the three change calls.
        String ok = "\"ret\":[\"SUCCESS::ok\"],\"data\":{}";
        // Shop 77 has three categories, with ids 5 Noodles, 6 Soups and 7 Rice, in that order.
        write(data, "mtop.life.diandian.categoryList", "[{\"params\":{\"storeId\":\"77\",\"storeType\":\"1\"},\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"categories\":[{\"categoryId\":\"5\",\"categoryName\":\"Noodles\",\"itemNum\":\"2\"},"
                + "{\"categoryId\":\"6\",\"categoryName\":\"Soups\",\"itemNum\":\"1\"},{\"categoryId\":\"7\",\"categoryName\":\"Rice\",\"itemNum\":\"0\"}]}}]");
        // The rename is answered only for category 6 with the new name "Broths".
        write(data, "mtop.life.diandian.updateCategory", "[{\"params\":{\"storeId\":\"77\",\"categoryId\":\"6\",\"categoryName\":\"Broths\"}," + ok + "}]");
        write(data, "mtop.life.diandian.deleteCategory", "[{\"params\":{\"storeId\":\"77\",\"categoryId\":\"7\"}," + ok + "}]");
        // The sort is answered only for ids "7,5,6", which is Rice moved above the other two in
        // their old order.
        write(data, "mtop.life.diandian.sortCategory", "[{\"params\":{\"storeId\":\"77\",\"categoryIds\":\"7,5,6\"}," + ok + "}]");

        host.start(TakeoutShopTest.shopIntent(TakeoutCategoryListActivity.class, 77, 1));
        Activity categories = host.settle();
        // The manager is opened from the list's edit menu item.
        shadowOf(categories).clickMenuItem(R.id.menu_edit);
        Activity manager = host.settle();
        assertTrue(manager instanceof TakeoutCategoryManagerActivity);
        View root = manager.getWindow().getDecorView();
        assertTrue(AppHost.texts(manager).containsAll(java.util.Arrays.asList("Noodles", "Soups", "Rice")));

        // The edit icon of the Soups row opens a text dialog for the new name.
        rowOf(byText(root, "Soups")).findViewById(R.id.category_edit_icon).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        AppHost.editText(input.getWindow().getDecorView()).setText("Broths");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // No toast after the rename means no message was shown.
        assertEquals(0, ShadowToast.shownToastCount());

        rowOf(byText(root, "Rice")).findViewById(R.id.category_remove_icon).performClick();
        // Confirms the delete dialog that the remove icon opened.
        TakeoutShopTest.positive();
        host.settle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Drags Rice (third row) by its handle to the top, then saves the order.
        DragSortListView list = (DragSortListView) manager.findViewById(android.R.id.list);
        View rice = rowOf(byText(root, "Rice"));
        View top = list.getChildAt(0);
        // Starts a drag at Rice's adapter position, touching 10 px across and 5 px below the row's
        // top. startDrag returns true only when a drag actually began.
        assertTrue(list.startDrag(list.getPositionForView(rice), 10, rice.getTop() + 5, false));
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp. The move to 2 px below the top row's top and the
        // release at the same point drop Rice into position 0.
        list.onDragTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, top.getTop() + 2, 0));
        list.onDragTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, top.getTop() + 2, 0));
        host.settle();
        // The adapter's first item is now Rice, which matches the "7,5,6" order the save must
        // send.
        assertEquals("Rice", ((com.taobao.tongcheng.order.datalogic.CategoryOutput) list.getItemAtPosition(0)).getCategoryName());
        manager.findViewById(R.id.save_kind_btn).performClick();
        host.settle();
        // The save is checked by its success toast text.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The manager reports RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }
}
