package com.beldeto.lornevik.ui.search;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.Entertainment.EntertainMentListActivity;
import com.beldeto.lornevik.constant.ZHConstant;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.food.FoodListActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.hotel.HotelListActivity;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.TabResultInfo;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.tickets.TicketListActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Keyword search from the home screen's search button, by hot tag, history and type; rows open their detail. */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Before
	public void city() {
		app().setCityID("3206");
		app().setCityName("南通");
		app().cleanKeySearchHistroy();
	}

	/** The home screen's search button: the right button of its floating title bar. */
	private static View searchButton(View view) {
		if (view.getId() == R.id.right && view.getParent() instanceof View && ((View) view.getParent()).getId() == R.id.title) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = searchButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list screen's search button (its title bar's right button) opens the search for its type. */
	private static SearchActivity openSearch(Class<? extends Activity> listScreen) {
		Activity list = Robolectric.buildActivity(listScreen).setup().get();
		((TopTitleLayout) list.findViewById(R.id.title_layout)).getRightButton().performClick();
		return follow(list, SearchActivity.class);
	}

	/** Types the keyword and presses the keyboard's search key; returns the result screen it opened. */
	private static SearchResultActivity search(SearchActivity screen, String keyword) {
		EditText edit = (EditText) screen.findViewById(R.id.keywords_edit);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return follow(screen, SearchResultActivity.class);
	}

	/** The shown result list once the search has answered (its header got the update time). */
	private static ListView rows(SearchResultActivity result, int list) throws Exception {
		final PullToRefreshListView pull = (PullToRefreshListView) result.findViewById(list);
		assertTrue(pull.isShown());
		waitFor("the results", new Callable<Boolean>() {
			public Boolean call() {
				return textView(pull, "最后更新") != null;
			}
		});
		return pull.getActureListView();
	}

	private static String names(ListView rows) {
		List<ListInfo> shown = new ArrayList<ListInfo>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			shown.add((ListInfo) rows.getAdapter().getItem(i));
		}
		return names(shown);
	}

	/** What the backend finds for the type and keyword in the city: the first page the result screen asks for. */
	private static String found(String type, String keyword) throws Exception {
		return names(api().getSearchResultList(type, keyword, null, null, 1, 10, 0, null,
				ZHConstant.QUAN_SHI_DISTRIC, null, ""));
	}

	private static String names(List<ListInfo> rows) {
		StringBuilder names = new StringBuilder();
		for (ListInfo row : rows) {
			boolean goods = row.getGoodsName() != null && row.getGoodsName().length() > 0;
			names.append('[').append(goods ? row.getGoodsName() : row.getShopName()).append(']');
		}
		return names.toString();
	}

	private static <T extends Activity> T openRow(SearchResultActivity result, ListView rows, int i, Class<T> detail) {
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		return follow(result, detail);
	}

	/** The first text view whose text starts with the text. */
	private static View textView(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aKeywordAndAHotTagFindTheCitysSpotsAndARowOpensTheSpot() throws Exception {
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitFor("the home screen's search button", new Callable<Boolean>() {
			public Boolean call() {
				return searchButton(menu.getWindow().getDecorView()) != null;
			}
		});
		searchButton(menu.getWindow().getDecorView()).performClick();
		ActivityController<SearchActivity> searchController = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		final SearchActivity search = searchController.get();
		waitForText(search, "狼山");
		String shown = texts(search.getWindow().getDecorView());
		assertTrue(shown, shown.contains("[景点]") && shown.contains("[热门搜索]") && shown.contains("[濠河]"));
		assertFalse(search.findViewById(R.id.history_layout).isShown());
		String grid = texts(search.findViewById(R.id.interface_viewpager));
		for (TabResultInfo tag : api().QueryListTopTabTask(search.getIntent().getStringExtra("type"))) {
			String shownTag = "[" + tag.getTagName() + "]";
			assertEquals(grid, grid.length() - shownTag.length(), grid.replace(shownTag, "").length());
		}

		SearchResultActivity result = search(search, "张謇");
		ListView rows = rows(result, R.id.scen_ResultList);
		assertEquals(found("1", "张謇"), names(rows));
		ListInfo row = (ListInfo) rows.getAdapter().getItem(1);
		TicketsDetailActivity spot = openRow(result, rows, 1, TicketsDetailActivity.class);
		assertEquals(row.getShopId(), spot.getIntent().getStringExtra("shopId"));
		waitForText(spot, row.getShopName());

		textView(search.getWindow().getDecorView(), "狼山").performClick();
		result = follow(search, SearchResultActivity.class);
		assertEquals(found("1", "狼山"), names(rows(result, R.id.scen_ResultList)));
		searchController.pause().resume();
		waitForText(search, "清除搜索历史");
		assertEquals("[搜索历史][狼山][张謇][清除搜索历史]", texts(search.findViewById(R.id.history_layout)));
	}

	@Test
	public void noMatchAnEmptyKeywordTheHistoryAndClearingIt() throws Exception {
		SearchActivity search = openSearch(TicketListActivity.class);
		assertEquals(0, rows(search(search, "迪士尼"), R.id.scen_ResultList).getAdapter().getCount());
		search.findViewById(R.id.search_layout_voiceinput).performClick();
		View said = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TestSupport.find(said, EditText.class).setText("古镇");
		((ViewGroup) TestSupport.find(said, Button.class).getParent()).getChildAt(1).performClick();
		EditText edit = (EditText) search.findViewById(R.id.keywords_edit);
		assertEquals("古镇", edit.getText().toString());
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(found("1", "古镇"), names(rows(follow(search, SearchResultActivity.class), R.id.scen_ResultList)));
		assertEquals(found("1", ""), names(rows(search(search, ""), R.id.scen_ResultList)));
		waitForText(search, "清除搜索历史");
		assertEquals("[搜索历史][古镇][迪士尼][清除搜索历史]", texts(search.findViewById(R.id.history_layout)));

		ListView history = (ListView) search.findViewById(R.id.history_list);
		history.performItemClick(history.getChildAt(0), 0, 0);
		assertEquals(found("1", "古镇"), names(rows(follow(search, SearchResultActivity.class), R.id.scen_ResultList)));

		search.findViewById(R.id.clear_layout).performClick();
		assertFalse(search.findViewById(R.id.history_layout).isShown());
		assertTrue(app().getKeySearchHistory().isEmpty());
	}

	@Test
	public void eachTypeSearchesItsOwnKindAndARowOpensItsDetail() throws Exception {
		Class<?>[] listScreens = { HotelListActivity.class, FoodListActivity.class, EntertainMentListActivity.class,
				SpecialtyGiftListActivity.class };
		String[][] types = { { "3", "酒店", "民宿", "濠河" }, { "2", "美食", "文蛤饼", "跳面" },
				{ "4", "娱乐", "京剧", "夜游" }, { "5", "特产", "白蒲茶干", "蓝印花布" } };
		int[] lists = { R.id.hotelResultList, R.id.da_foodResultList, R.id.ent_ResultList, R.id.sp_gift_ResultList };
		Class<?>[] details = { HotelDetailActivity.class, FoodDetailActivity.class, EntertainMentDetailActivity.class,
				SpecialtyGiftDetailActivity.class };
		String[] idKeys = { "hotelId", "shopId", "shopId", "shopId" };
		for (int t = 0; t < types.length; t++) {
			SearchActivity search = openSearch(listScreens[t].asSubclass(Activity.class));
			assertEquals(types[t][0], search.getIntent().getStringExtra("type"));
			waitForText(search, types[t][2]);
			assertTrue(texts(search.getWindow().getDecorView()).contains("[" + types[t][1] + "]"));
			SearchResultActivity result = search(search, types[t][3]);
			ListView rows = rows(result, lists[t]);
			assertEquals(found(types[t][0], types[t][3]), names(rows));
			ListInfo row = (ListInfo) rows.getAdapter().getItem(0);
			Activity detail = openRow(result, rows, 0, details[t].asSubclass(Activity.class));
			assertEquals(t == 3 ? row.getGoodsId() : row.getShopId(), detail.getIntent().getStringExtra(idKeys[t]));
			waitForText(detail, t == 3 ? row.getGoodsName() : row.getShopName());
		}
		SearchActivity search = openSearch(HotelListActivity.class);
		textView(search.getWindow().getDecorView(), "娱乐").performClick();
		assertEquals(found("4", null), names(rows(follow(search, SearchResultActivity.class), R.id.ent_ResultList)));
	}
}
