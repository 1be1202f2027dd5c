package com.beldeto.lornevik.Travel_Raiders;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.DetailInfo;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The older route strategies nothing opens: the list (activity and fragment) from strategyInfo/queryPage, a row opens the detail. */
@RunWith(AppTestRunner.class)
public class TravelRaidersScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Before
	public void city() {
		app().setCityID("3206");
	}

	/** The list once it has rows: each row's title. */
	private static ListView rows(View screen) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.travel_raidersList)).getActureListView();
		waitFor("the rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static String titles(ListView list) {
		String titles = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles += "[" + ((DetailInfo) list.getAdapter().getItem(i)).getTitle() + "]";
		}
		return titles;
	}

	/** A row opens the detail, which shows its title and its two rows. */
	private static void opensDetail(Activity screen, ListView list) throws Exception {
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		TravelRaidersDetailActivity detail = follow(screen, TravelRaidersDetailActivity.class);
		final ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.list)).getActureListView();
		waitFor("the detail's rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 3;
			}
		});
		assertTrue(texts(detail.getWindow().getDecorView()).startsWith("[攻略详情]"));
	}

	@Test
	public void theListShowsTheCitysStrategiesAndARowOpensTheDetail() throws Exception {
		TravelRaidersListActivity screen = Robolectric.buildActivity(TravelRaidersListActivity.class).setup().get();
		ListView list = rows(screen.getWindow().getDecorView());
		assertEquals("[南通特产伴手礼清单][南通亲子两日游][南通早茶与跳面寻味][濠河一日慢游攻略][狼山登高半日游]", titles(list));
		String shown = texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("[线路攻略]")
				&& shown.contains("[南通亲子两日游][20250518090000     2天][动物园看猛兽，博物苑学历史，濠河边骑行，亲子两天玩转南通。]"));
		opensDetail(screen, list);
	}

	@Test
	public void theFragmentShowsTheListInAPlainActivity() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new TravelRaidersFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = rows(fragment.getView());
		assertEquals("[南通特产伴手礼清单][南通亲子两日游][南通早茶与跳面寻味][濠河一日慢游攻略][狼山登高半日游]", titles(list));
		opensDetail(host, list);
	}
}
