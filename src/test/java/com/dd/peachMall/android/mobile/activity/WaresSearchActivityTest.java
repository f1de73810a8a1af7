/*
 * Drives the goods screen under Robolectric and checks its paging by pull-up, the retry after a
 * failed page, the sort tabs, the switch between list and grid, and search by name. The helpers
 * work as a set: open builds the activity, names reads the titles from whichever of list or grid
 * is visible, tab clicks a sort tab and waits for the new order, and pullUp asks for the next
 * page. The screen fills asynchronously, so the tests poll with TestSupport.waitFor instead of
 * asserting at once. The numbers checked (10 per page, 11 in category 4) come from the server's
 * data.
 */
package com.dd.peachMall.android.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dd.peachMall.android.mobile.R;
import com.dd.peachMall.android.mobile.TestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaresSearchActivityTest {

	/** The goods screen as the home page opens it; sortId 0: no extra (all goods). */
	static WaresSearchActivity open(int sortId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WaresSearchActivity.class);
		// Only a positive sortId is put, so open(0) launches the screen with no category, as
		// searchByName does.
		if (sortId > 0)
			i.putExtra("sortId", sortId);
		// setup() takes the activity through create, start and resume, so its views exist when the
		// helpers look them up.
		return Robolectric.buildActivity(WaresSearchActivity.class, i).setup().get();
	}

	/** The names the list (or, when shown, the grid) holds. */
	static List<String> names(WaresSearchActivity a) {
		AbsListView view = (AbsListView) a.findViewById(R.id.sproduct_listView);
		int title = R.id.groud_goodTitle;
		// The list is the default view; once the orientation toggle hides it, the grid and its own
		// title id are read instead.
		if (view.getVisibility() != View.VISIBLE) {
			view = (AbsListView) a.findViewById(R.id.ssproduct_gridView);
			title = R.id.orientation_groud_goodTitle;
		}
		List<String> out = new ArrayList<>();
		ListAdapter adapter = view.getAdapter();
		// A null adapter yields an empty list, so waitFor conditions can poll before the first
		// reply. Each row is built fresh with getView(i, null, view), so every item is read, not
		// only those on screen.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			out.add(((TextView) adapter.getView(i, null, view).findViewById(title)).getText().toString());
		return out;
	}

	/** Clicks a tab and returns the first three names once the list begins with first. */
	static List<String> tab(WaresSearchActivity a, int id, String first) {
		a.findViewById(id).performClick();
		// Both orders hold the same number of goods, so the wait is on the first name rather than
		// on the size. subList(0, 3) assumes at least three goods.
		TestSupport.waitFor(() -> !names(a).isEmpty() && names(a).get(0).equals(first));
		return names(a).subList(0, 3);
	}

	/** Scrolls the list (or the grid) to its end and drags it up, as a user asks for more. */
	static void pullUp(WaresSearchActivity a, int listId, int layoutId) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		// Selecting the last item puts the view at its end. The 100 ms of looper time let that
		// settle before the drag on the refresh layout.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestSupport.drag(a.findViewById(layoutId), 400, 0);
	}

	@Test
	public void browseACategoryPageByPage() {
		WaresSearchActivity snacks = open(4);
		// Category 4 traced: the first page shows 10, one pull adds an eleventh, and a further
		// pull leaves 11, so the category has no more goods.
		TestSupport.waitFor(() -> names(snacks).size() == 10);
		assertEquals("开心果 200g", names(snacks).get(0));
		pullUp(snacks, R.id.sproduct_listView, R.id.orderbyRefresh);
		TestSupport.waitFor(() -> names(snacks).size() == 11);
		assertEquals("蔓越莓干 200g", names(snacks).get(10));
		pullUp(snacks, R.id.sproduct_listView, R.id.orderbyRefresh);
		// Checked at once, without waiting, that the exhausted pull appended nothing.
		assertEquals(11, names(snacks).size());

		((AbsListView) snacks.findViewById(R.id.sproduct_listView)).performItemClick(null, 1, 1);
		Intent next = shadowOf(snacks).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, next.getIntExtra("goodsId", 0));
	}

	/** A pull whose request fails, as a lost connection would; waits until its footer has gone. */
	static void failedPull(WaresSearchActivity a, int listId, int layoutId) throws Exception {
		// The test/fail call is made before the pull, so that the pull's own goodsList.api request
		// is the one that fails.
		TestSupport.call("test/fail?api=goodsList.api");
		pullUp(a, listId, layoutId);
		// Child 2 of the refresh layout is taken as its footer, whose text turns to load_fail
		// after the failure.
		TextView footer = (TextView) ((ViewGroup) a.findViewById(layoutId)).getChildAt(2);
		TestSupport.waitFor(() -> a.getString(R.string.load_fail).equals(footer.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void aFailedPullAsksForThatPageAgain() throws Exception {
		WaresSearchActivity a = open(4);
		TestSupport.waitFor(() -> names(a).size() == 10);
		// Traced: 10 shown, the failed pull for the second page, then a plain pull that reaches
		// 11, so the failed page is asked for again, not skipped.
		failedPull(a, R.id.sproduct_listView, R.id.orderbyRefresh);
		pullUp(a, R.id.sproduct_listView, R.id.orderbyRefresh);
		TestSupport.waitFor(() -> names(a).size() == 11);

		// A sort tab reloads from the first page. The same failure and retry are then checked in
		// the grid, which has its own refresh layout.
		tab(a, R.id.sellcount_tv, "葡萄干 500g");
		a.findViewById(R.id.orientation_ll).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.ssproduct_gridView).getVisibility() == View.VISIBLE);
		failedPull(a, R.id.ssproduct_gridView, R.id.orderbyOrRefresh);
		pullUp(a, R.id.ssproduct_gridView, R.id.orderbyOrRefresh);
		TestSupport.waitFor(() -> names(a).size() == 11);
	}

	@Test
	public void sortTabsAskTheServerForTheirOrder() {
		WaresSearchActivity a = open(4);
		TestSupport.waitFor(() -> names(a).size() == 10);
		assertEquals(Arrays.asList("葡萄干 500g", "开心果 200g", "碧根果 250g"), tab(a, R.id.sellcount_tv, "葡萄干 500g"));
		// Clicking the price tab a second time gives another order, so each click asks the server
		// again.
		assertEquals(Arrays.asList("芒果干 200g", "葡萄干 500g", "蔓越莓干 200g"), tab(a, R.id.priceOrder_tv, "芒果干 200g"));
		assertEquals(Arrays.asList("松子 150g", "夏威夷果 300g", "腰果 250g"), tab(a, R.id.priceOrder_tv, "松子 150g"));
		a.findViewById(R.id.orientation_ll).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.ssproduct_gridView).getVisibility() == View.VISIBLE);
		// The eleventh item is the one that led the other price order, so a page fetched from the
		// grid keeps the current tab's order.
		pullUp(a, R.id.ssproduct_gridView, R.id.orderbyOrRefresh);
		TestSupport.waitFor(() -> names(a).size() == 11);
		assertEquals("芒果干 200g", names(a).get(10));
		assertEquals(Arrays.asList("松子 150g", "腰果 250g", "红枣 500g"), tab(a, R.id.niceAccess_tv, "松子 150g"));
		assertEquals(Arrays.asList("开心果 200g", "腰果 250g", "巴旦木 250g"), tab(a, R.id.zonghe_ll, "开心果 200g"));
		// a new tab shows the list, and one tap brings the grid back
		a.findViewById(R.id.orientation_ll).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.ssproduct_gridView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void switchBetweenListAndGrid() {
		WaresSearchActivity a = open(4);
		TestSupport.waitFor(() -> names(a).size() == 10);
		List<String> list = names(a);
		// Switching shows the same names in the same order both ways, without a new page.
		a.findViewById(R.id.orientation_ll).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.ssproduct_gridView).getVisibility() == View.VISIBLE);
		assertEquals(list, names(a));
		a.findViewById(R.id.orientation_ll).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.sproduct_listView).getVisibility() == View.VISIBLE);
		assertEquals(list, names(a));
	}

	@Test
	public void searchByName() throws Exception {
		WaresSearchActivity a = open(0);
		TestSupport.waitFor(() -> names(a).size() == 10);
		// Two clicks 5 ms apart: the second shows the too-frequent toast, and the first one's
		// search still arrives.
		a.findViewById(R.id.btn_searchyu).performClick();
		Thread.sleep(5);
		a.findViewById(R.id.btn_searchyu).performClick();
		assertEquals("请不要过于频繁操作", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> names(a).indexOf("葡萄干 500g") == 0);
		pullUp(a, R.id.sproduct_listView, R.id.orderbyRefresh);
		TestSupport.waitFor(() -> names(a).size() == 16);

		// The 700 ms pause gets past the click throttle seen above, so this search is not refused.
		Thread.sleep(700);
		((EditText) a.findViewById(R.id.rt_searchyuyu)).setText("果");
		a.findViewById(R.id.btn_searchyu).performClick();
		TestSupport.waitFor(() -> names(a).size() == 6);
		for (String name : names(a))
			assertTrue(name, name.contains("果"));
		assertEquals(Arrays.asList("芒果干 200g", "开心果 200g", "红富士苹果"), tab(a, R.id.priceOrder_tv, "芒果干 200g"));

		Thread.sleep(700);
		((EditText) a.findViewById(R.id.rt_searchyuyu)).setText("榴莲");
		a.findViewById(R.id.btn_searchyu).performClick();
		// A term with no match shows the notfound view and leaves the list empty.
		TestSupport.waitFor(() -> a.findViewById(R.id.notfound).getVisibility() == View.VISIBLE);
		assertTrue(names(a).isEmpty());
	}
}
