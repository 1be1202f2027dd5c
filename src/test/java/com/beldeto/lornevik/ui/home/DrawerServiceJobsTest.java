package com.beldeto.lornevik.ui.home;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.AskInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.ui.assigner.AssignActivity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's services: customer service, help numbers, and the staff's broadcast and parking entries. */
@RunWith(AppTestRunner.class)
public class DrawerServiceJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static MenuAcitivity openMenu() throws Exception {
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitFor("the home feed", new Callable<Boolean>() {
			public Boolean call() {
				return texts(menu.getWindow().getDecorView()).contains("℃");
			}
		});
		return menu;
	}

	private static View drawer() {
		return MenuAcitivity.menuView.getSlidingMenu().getMenu();
	}

	private static String rows(List<AskInfo> questions) {
		StringBuilder shown = new StringBuilder();
		for (AskInfo question : questions) {
			shown.append(question.getComments()).append('\n');
		}
		return shown.toString();
	}

	private static String shownQuestions(PullToRefreshListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getRefreshableView().getAdapter().getCount(); i++) {
			shown.append(((AskInfo) list.getRefreshableView().getAdapter().getItem(i)).getComments()).append('\n');
		}
		return shown.toString();
	}

	@Test
	public void customerServiceListsTheQuestionsWithAnswersTakesMineAndDials() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		TestSupport.login("13812345678", "123456");
		MenuAcitivity menu = openMenu();
		assertFalse(drawer().findViewById(R.id.tobroadcast).isShown() || drawer().findViewById(R.id.tobroadcastroad).isShown());
		drawer().findViewById(R.id.service).performClick();
		final AssignActivity service = follow(menu, AssignActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) service.findViewById(R.id.askonline_list);
		final List<AskInfo> all = api().getAskInfo("5", "1", "0");
		waitFor("the questions", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).equals(rows(all));
			}
		});

		service.findViewById(R.id.btn_ask).performClick();
		assertEquals("请先输入内容！", TestSupport.toastText());

		final String mine = "濠河夜游的游船几点开始？";
		((EditText) service.findViewById(R.id.question)).setText(mine);
		service.findViewById(R.id.btn_ask).performClick();
		waitFor("my question", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).startsWith(mine + "\n");
			}
		});
		assertEquals("发送成功", TestSupport.toastText());
		assertEquals("", ((EditText) service.findViewById(R.id.question)).getText().toString());
		service.findViewById(R.id.my_ask).performClick();
		final List<AskInfo> asked = api().getAskInfo("5", "1", "1");
		waitFor("my questions", new Callable<Boolean>() {
			public Boolean call() {
				return shownQuestions(list).equals(rows(asked));
			}
		});
		for (AskInfo question : asked) {
			if (question.getServiceProcessList().size() > 0) {
				String answer = "[答:][" + question.getServiceProcessList().get(0).getOperDesc() + "]";
				assertTrue(texts(list), texts(list).contains("[" + question.getComments() + "]") && texts(list).contains(answer));
			}
		}

		((TopTitleLayout) service.findViewById(R.id.head)).getRight_first_image().performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.callphone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12301", dial.getDataString());
	}

	@Test
	public void helpListsTheCitysNumbersAndARowCallsItsNumber() throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = openMenu();
		drawer().findViewById(R.id.left_help_layout).performClick();
		HelpActivity help = follow(menu, HelpActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) help.findViewById(R.id.list);
		final List<ListInfo> numbers = api().getHelpList(10, 1);
		waitFor("the numbers", new Callable<Boolean>() {
			public Boolean call() {
				return list.getRefreshableView().getAdapter().getCount() == numbers.size();
			}
		});
		for (int i = 0; i < numbers.size(); i++) {
			assertEquals(numbers.get(i).getPhoneNumber(), ((ListInfo) list.getRefreshableView().getAdapter().getItem(i)).getPhoneNumber());
		}
		ListInfo first = numbers.get(0);
		assertTrue(texts(list), texts(list).contains("[" + first.getName() + "][" + first.getPhoneNumber() + "][" + first.getAddress() + "]"));
		assertTrue(numbers.size() > 1);
		list.getRefreshableView().performItemClick(null, 1, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("[确定拨打电话？][" + numbers.get(1).getPhoneNumber() + "][拨打][取消]", texts(ask.getWindow().getDecorView()));
		ask.findViewById(R.id.btn_wait).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + numbers.get(1).getPhoneNumber(), call.getDataString());
		assertFalse(ask.isShowing());
	}
}
