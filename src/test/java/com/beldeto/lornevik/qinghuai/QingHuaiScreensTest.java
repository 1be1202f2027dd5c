package com.beldeto.lornevik.qinghuai;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 大美秦淮: the topics, a topic's activities and an activity's text. */
@RunWith(AppTestRunner.class)
public class QingHuaiScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void aTopicListsItsActivitiesAndOneOpensItsText() throws Exception {
		app().setCityID("3206");
		QingHuaiActivity topics = Robolectric.buildActivity(QingHuaiActivity.class).setup().get();
		waitForText(topics, "[人文讲坛][非遗技艺]");
		AdapterView<?> grid = ((PullToRefreshGridView) topics.findViewById(R.id.pic_grid)).getRefreshableView();
		grid.performItemClick(null, 0, 0);
		QinghuaiListActivity list = follow(topics, QinghuaiListActivity.class);
		waitForText(list, "[沈寿与南通仿真绣专题...]");
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list)).getActureListView();
		assertTrue(rows.getAdapter().getCount() == 2 && texts(rows).contains("[濠河文化周末·张謇故...]"));
		assertTrue(!texts(rows).contains("蓝印花布"));

		rows.performItemClick(null, 1, 1);
		QingHuaiInfoDetailsActivity detail = follow(list, QingHuaiInfoDetailsActivity.class);
		final WebView web = (WebView) detail.findViewById(R.id.intrc_detail);
		waitFor("the activity's text", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>濠河文化周末·张謇故事讲坛</h3>"));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("[2025-05-20][南通博物苑]"));
	}
}
