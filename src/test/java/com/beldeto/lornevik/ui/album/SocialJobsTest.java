package com.beldeto.lornevik.ui.album;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.follow;
import static com.lornevik.zhhh.TestSupport.texts;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static com.lornevik.zhhh.TestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.lornevik.Entertainment.EntertainMentDetailActivity;
import com.beldeto.lornevik.event.CommentEventListActivity;
import com.beldeto.lornevik.event.EventDetailActivity;
import com.beldeto.lornevik.food.FoodDetailActivity;
import com.beldeto.lornevik.homefourmodules.RecommendRouteDetailActivity;
import com.beldeto.lornevik.hotel.HotelDetailActivity;
import com.beldeto.lornevik.model.CommentListInfo;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.RecommendInfo;
import com.beldeto.lornevik.model.TravelRecordInfo;
import com.beldeto.lornevik.photo.PhotoUpLoadActivity;
import com.beldeto.lornevik.photo.activity.AlbumActivity;
import com.beldeto.lornevik.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.lornevik.strategy.TravelRecordDetailActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.beldeto.lornevik.ui.personal.PersonMyFavActivity;
import com.beldeto.lornevik.ui.personal.PersonMyUpLoadPhotoActivity;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.beldeto.lornevik.ui.tickets.DetailPictureAcitivity;
import com.beldeto.lornevik.ui.tickets.SightReviewListActivity;
import com.beldeto.lornevik.ui.tickets.TicketsDetailActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SocialJobsTest {

	private static final String MOBILE = "13700000014";
	private static Runnable removeUser;

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
		removeUser = backend.BackendServer.addRow("users", "{\"userId\":\"814001\",\"account\":\"" + MOBILE + "\",\"mobile\":\""
				+ MOBILE + "\",\"passwd\":\"c33367701511b4f6020ec61ded352059\",\"nickName\":\"拍客小周\"}");
	}

	@AfterClass
	public static void removeAccount() {
		removeUser.run();
	}

	/** Logs the test's own account in and keeps it as LoginActivity does (the upload task logs in again from it). */
	private static void signIn() throws Exception {
		TestSupport.login(MOBILE, "654321");
		SharedPreferenceUtil.setString("mobile", MOBILE);
		SharedPreferenceUtil.setString("wtf", "654321");
	}

	@After
	public void signOut() throws Exception {
		api().exit();
		app().setIslogin(false);
		SharedPreferenceUtil.setString("mobile", "");
		SharedPreferenceUtil.setString("wtf", "");
	}

	/** The device's media store as the picker queries it: the pictures saved on the device's storage, newest first. */
	public static class Gallery extends ContentProvider {
		static final List<File> pictures = new ArrayList<File>();

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(columns);
			for (int i = pictures.size() - 1; i >= 0; i--) {
				rows.addRow(new Object[] { String.valueOf(i + 1), pictures.get(i).getPath() });
			}
			return rows;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Takes a picture with the device: a small JPEG on its storage, listed in the media store. */
	private static void takePicture(String name, int color) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.pictures.add(file);
	}

	private static TicketsDetailActivity spot(String shopId, String name) throws Exception {
		Intent open = new Intent(app(), TicketsDetailActivity.class).putExtra("shopId", shopId);
		TicketsDetailActivity spot = Robolectric.buildActivity(TicketsDetailActivity.class, open).setup().get();
		waitForText(spot, name);
		return spot;
	}

	private static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static void waitForCount(final AdapterView<?> list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == count;
			}
		});
	}

	/** The latest toast's text, plain or in the app's toast layout. */
	private static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		String plain = ShadowToast.getTextOfLatestToast();
		return plain != null ? plain : TestSupport.toastText();
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	private static int rows(PullToRefreshListView list, Class<?> type) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		int count = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (type.isInstance(adapter.getItem(i))) {
				count++;
			}
		}
		return count;
	}

	private static void waitForRows(final PullToRefreshListView list, final Class<?> type, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list, type) == count;
			}
		});
	}

	/** Writes a review on the screen's PhotoUpLoadActivity: first without a score and text, then with them. */
	private static void review(Activity list, int requestCode, String text) throws Exception {
		ShadowActivity.IntentForResult write = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(requestCode, write.requestCode);
		PhotoUpLoadActivity form = Robolectric.buildActivity(PhotoUpLoadActivity.class, write.intent).setup().get();
		View submit = form.findViewById(R.id.right_text);
		submit.performClick();
		assertEquals("请选择星级评价!", toast());
		((RatingBar) form.findViewById(R.id.activity_photo_ratingbar)).setRating(4);
		assertTrue(texts(form.getWindow().getDecorView()).contains("[很好]"));
		submit.performClick();
		assertEquals("请输入评论!", toast());
		((EditText) form.findViewById(R.id.ed_content)).setText(text);
		submit.performClick();
		waitForToast("评论成功");
		assertTrue(form.isFinishing());
		shadowOf(list).receiveResult(write.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	/** The text the screen handed to the share chooser. */
	private static String shared(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static MenuAcitivity personalTab() throws Exception {
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) menu.findViewById(android.R.id.tabhost);
		host.setCurrentTab(4);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void spotPhotosShowByKindAndFilterAndPageFullScreen() throws Exception {
		app().setCityID("3206");
		app().setIslogin(false);
		TicketsDetailActivity spot = spot("100001", "濠河风景区");
		spot.findViewById(R.id.details_picture).performClick();
		DetailPictureAcitivity pictures = follow(spot, DetailPictureAcitivity.class);
		final GridView grid = ((PullToRefreshGridView) pictures.findViewById(R.id.pic_grid)).getRefreshableView();
		waitForCount(grid, 5);
		pictures.findViewById(R.id.picture_others).performClick();
		waitForCount(grid, api().getPhtoList("100001", "1", 15, 1, null, null, null).size());
		pictures.findViewById(R.id.picture_default).performClick();
		waitForCount(grid, 5);
		pictures.findViewById(R.id.nightview).performClick();
		waitForCount(grid, 1);
		assertEquals("濠河夜景", ((PhotoInfo) grid.getAdapter().getItem(0)).getName());
		pictures.findViewById(R.id.nightview).performClick();
		waitForCount(grid, 5);
		pictures.findViewById(R.id.oldview).performClick();
		waitForCount(grid, 1);
		pictures.findViewById(R.id.oldview).performClick();
		waitForCount(grid, 5);
		pictures.findViewById(R.id.season).performClick();
		ListView seasons = TestSupport.find(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class);
		seasons.performItemClick(null, 2, 2);
		waitFor("夏季's photo", new Callable<Boolean>() {
			public Boolean call() {
				return count(grid) == 1 && "濠河夏荷".equals(((PhotoInfo) grid.getAdapter().getItem(0)).getName());
			}
		});
		assertEquals("[夏季]", texts(pictures.findViewById(R.id.season)));
		pictures.findViewById(R.id.season).performClick();
		seasons = TestSupport.find(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class);
		seasons.performItemClick(null, 0, 0);
		waitForCount(grid, 5);

		grid.performItemClick(null, 1, 1);
		AlbumFullScreenActivity album = follow(pictures, AlbumFullScreenActivity.class);
		assertEquals("[2/5][濠河夏荷][夏日荷花满塘]", texts(album.getWindow().getDecorView()));
		ViewPager pager = TestSupport.find(album.findViewById(R.id.albumView), ViewPager.class);
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("[4/5][濠河夜景][夜游画舫与灯光]", texts(album.getWindow().getDecorView()));
		album.findViewById(R.id.right_button).performClick();
		assertTrue(shared(album).endsWith("vp_haohe_night.png"));
	}

	@Test
	public void aReviewWithScoreAndTextIsListedForTheSpotAndForTheEvent() throws Exception {
		app().setCityID("3206");
		signIn();
		int before = api().getSightCommentList2("100004", 1, 10, "1").size();
		int bad = api().getSightCommentList2("100004", 1, 10, "4").size();
		TicketsDetailActivity spot = spot("100004", "水绘园风景区");
		waitForText(spot, "共" + before + "条");
		spot.findViewById(R.id.tickets_detail_animator_textview_lookmore).performClick();
		SightReviewListActivity reviews = follow(spot, SightReviewListActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.sight_review_list_listview);
		waitForRows(list, CommentListInfo.class, before);
		reviews.findViewById(R.id.sight_review_list_radiobutton_3).performClick();
		waitForRows(list, CommentListInfo.class, bad);
		reviews.findViewById(R.id.sight_review_list_radiobutton_0).performClick();
		waitForRows(list, CommentListInfo.class, before);
		reviews.findViewById(R.id.right).performClick();
		review(reviews, SightReviewListActivity.REQUEST_COMMENT, "园子不大，雨天更有味道。");
		waitForText(reviews, "[园子不大，雨天更有味道。]");
		assertEquals(before + 1, rows(list, CommentListInfo.class));

		before = api().getEventCommentList("400002", 1, 10, 1).size();
		Intent open = new Intent(app(), EventDetailActivity.class).putExtra("activityId", "400002");
		EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
		waitForText(event, "[共" + before + "条]");
		event.findViewById(R.id.tickets_detail_animator_textview_lookmore).performClick();
		CommentEventListActivity comments = follow(event, CommentEventListActivity.class);
		list = (PullToRefreshListView) comments.findViewById(R.id.sight_review_list_listview);
		waitForRows(list, CommentListInfo.class, before);
		comments.findViewById(R.id.right).performClick();
		review(comments, CommentEventListActivity.REQUEST_COMMENT, "唱腔地道，座无虚席。");
		waitForText(comments, "[唱腔地道，座无虚席。]");
		assertEquals(before + 1, rows(list, CommentListInfo.class));
	}

	/** Likes on the screen: clicks the like button and waits for the count beside it to rise by one. */
	private static int like(Activity screen, View button, final TextView count) throws Exception {
		waitFor("the likes", new Callable<Boolean>() {
			public Boolean call() {
				return count.getText().toString().startsWith("赞(");
			}
		});
		final String before = count.getText().toString();
		int likes = Integer.parseInt(before.replaceAll("[^0-9]", ""));
		button.performClick();
		waitFor("the new likes", new Callable<Boolean>() {
			public Boolean call() {
				return !before.equals(count.getText().toString());
			}
		});
		assertEquals("赞(" + (likes + 1) + ")", count.getText().toString());
		assertEquals("点赞成功", toast());
		return likes + 1;
	}

	@Test
	public void likesRaiseTheCountOnScreenAndOnTheBackend() throws Exception {
		app().setCityID("3206");
		signIn();
		final MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		final ListView home = TestSupport.find(menu.getWindow().getDecorView(), ListView.class);
		waitFor("the hot list", new Callable<Boolean>() {
			public Boolean call() {
				return hotRow(home, "100002") >= 0;
			}
		});
		View row = home.getAdapter().getView(hotRow(home, "100002"), null, home);
		int likes = like(menu, row.findViewById(R.id.rec_tip), (TextView) row.findViewById(R.id.order_total_number));
		for (RecommendInfo hot : api().getRecommentInfo(10, 1)) {
			if ("100002".equals(hot.getShopId())) {
				assertEquals(String.valueOf(likes), hot.getGoodAppraiseNum());
			}
		}

		Intent open = new Intent(app(), EntertainMentDetailActivity.class).putExtra("shopId", "130001");
		EntertainMentDetailActivity venue = Robolectric.buildActivity(EntertainMentDetailActivity.class, open).setup().get();
		waitForText(venue, "南通更俗剧院");
		likes = like(venue, venue.findViewById(R.id.zan_layout), (TextView) venue.findViewById(R.id.order_total_number));
		assertEquals(String.valueOf(likes), api().QueryEntInfoTask("130001").getGoodAppraiseNum());

		open = new Intent(app(), RecommendRouteDetailActivity.class).putExtra("goodsId", "600001");
		RecommendRouteDetailActivity route = Robolectric.buildActivity(RecommendRouteDetailActivity.class, open).setup().get();
		likes = like(route, route.findViewById(R.id.travel_record_detail_activity_zanlayout),
				(TextView) route.findViewById(R.id.travel_record_detail_activity_zan_num));
		assertEquals(String.valueOf(likes), api().getRecommendRouteDetail("600001").getGoodAppraiseNum());

		TravelRecordInfo note = api().getTravelRecordList(10, 1).get(0);
		open = new Intent(app(), TravelRecordDetailActivity.class).putExtra("strategyName", note.getStrategyName())
				.putExtra("strategyId", note.getStrategyId()).putExtra("goodAppraiseNum", note.getGoodAppraiseNum());
		TravelRecordDetailActivity record = Robolectric.buildActivity(TravelRecordDetailActivity.class, open).setup().get();
		likes = like(record, record.findViewById(R.id.travel_record_detail_activity_zanlayout),
				(TextView) record.findViewById(R.id.travel_record_detail_activity_zan_num));
		assertEquals(String.valueOf(likes), api().getTravelRecordList(10, 1).get(0).getGoodAppraiseNum());
	}

	private static int hotRow(ListView home, String shopId) {
		for (int i = 0; home.getAdapter() != null && i < home.getAdapter().getCount(); i++) {
			Object item = home.getAdapter().getItem(i);
			if (item instanceof RecommendInfo && shopId.equals(((RecommendInfo) item).getShopId())) {
				return i;
			}
		}
		return -1;
	}

	/** Opens a detail screen with the Intent its list builds and taps its 收藏 button. */
	private static <T extends Activity> T favourite(Class<T> screen, String key, String id, String name, String answer)
			throws Exception {
		T detail = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra(key, id)).setup().get();
		waitForText(detail, name);
		ShadowToast.reset();
		detail.findViewById(R.id.right_first_image).performClick();
		waitForToast(answer);
		return detail;
	}

	/** Shows a tab of the favourites' indicator and waits for its rows: the names given. */
	private static void favourites(View screen, String tab, final String... names) throws Exception {
		for (View view : screen.findViewById(R.id.indicator).getTouchables()) {
			if (view instanceof TextView && tab.equals(((TextView) view).getText().toString())) {
				view.performClick();
			}
		}
		final PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.favList);
		waitFor(tab + " " + java.util.Arrays.toString(names), new Callable<Boolean>() {
			public Boolean call() {
				boolean shown = rows(list, ListInfo.class) == names.length;
				for (String name : names) {
					shown &= texts(list).contains("[" + name + "]");
				}
				return shown;
			}
		});
	}

	@Test
	public void favouritesAddedOnDetailScreensAreListedByKindOpenAndCanBeRemoved() throws Exception {
		app().setCityID("3206");
		signIn();
		favourite(TicketsDetailActivity.class, "shopId", "100003", "南通博物苑", "收藏成功");
		favourite(TicketsDetailActivity.class, "shopId", "100006", "唐闸古镇", "收藏成功");
		favourite(TicketsDetailActivity.class, "shopId", "100006", "唐闸古镇", "您已经收藏过了");
		favourite(HotelDetailActivity.class, "hotelId", "110004", "濠河畔·拾光民宿", "收藏成功");
		favourite(FoodDetailActivity.class, "shopId", "120003", "吕四渔港海鲜城", "收藏成功");
		favourite(EntertainMentDetailActivity.class, "shopId", "130002", "濠河夜游游船码头", "收藏成功");
		favourite(SpecialtyGiftDetailActivity.class, "shopId", "200051", "白蒲茶干(10包)", "收藏成功");

		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View tab = menu.getSupportFragmentManager().findFragmentByTag("收藏").getView();
		favourites(tab, "景点", "南通博物苑", "唐闸古镇");
		favourites(tab, "酒店", "濠河畔·拾光民宿");
		favourites(tab, "美食", "吕四渔港海鲜城");
		favourites(tab, "特产", "白蒲茶干(10包)");
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.favList);
		list.getRefreshableView().performItemClick(null, 0, 0);
		SpecialtyGiftDetailActivity gift = follow(menu, SpecialtyGiftDetailActivity.class);
		waitForText(gift, "白蒲茶干(10包)");

		favourites(tab, "景点", "南通博物苑", "唐闸古镇");
		ListView rows = list.getRefreshableView();
		String kept = "唐闸古镇".equals(((ListInfo) rows.getAdapter().getItem(0)).getShopName()) ? "南通博物苑" : "唐闸古镇";
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("已经取消收藏！");
		favourites(tab, "景点", kept);

		MenuAcitivity personal = personalTab();
		personal.findViewById(R.id.person_myfav).performClick();
		PersonMyFavActivity mine = follow(personal, PersonMyFavActivity.class);
		View screen = mine.getWindow().getDecorView();
		favourites(screen, "景点", kept);
		favourites(screen, "休闲", "濠河夜游游船码头");
	}

	@Test
	public void shareHandsTheItemsTextAndLinkToTheChooser() throws Exception {
		app().setCityID("3206");
		TicketsDetailActivity spot = spot("100002", "狼山风景名胜区");
		spot.findViewById(R.id.right).performClick();
		String text = shared(spot);
		assertTrue(text, text.startsWith("狼山风景名胜区这个景点很好玩哟") && text.contains("景点地址:南通市崇川区狼山镇街道")
				&& text.endsWith("http://app.tourguide.example/guide.apk"));

		TravelRecordInfo note = api().getTravelRecordList(10, 1).get(1);
		Intent open = new Intent(app(), TravelRecordDetailActivity.class).putExtra("strategyName", note.getStrategyName())
				.putExtra("strategyId", note.getStrategyId()).putExtra("goodAppraiseNum", note.getGoodAppraiseNum());
		TravelRecordDetailActivity record = Robolectric.buildActivity(TravelRecordDetailActivity.class, open).setup().get();
		record.findViewById(R.id.right).performClick();
		text = shared(record);
		assertTrue(text, text.startsWith("向您推荐：【" + note.getStrategyName()) && text.contains("http://download.example/app.apk"));

		open = new Intent(app(), FoodDetailActivity.class).putExtra("shopId", "120002");
		FoodDetailActivity food = Robolectric.buildActivity(FoodDetailActivity.class, open).setup().get();
		waitForText(food, "老南通跳面馆");
		food.findViewById(R.id.hotel_detail_img).performClick();
		BeautifulPictureAlumActivity photos = follow(food, BeautifulPictureAlumActivity.class);
		List<String> pictures = photos.getIntent().getStringArrayListExtra("piclist");
		assertEquals("[1/" + pictures.size() + "]", texts(photos.getWindow().getDecorView()));
		photos.findViewById(R.id.right_button).performClick();
		assertEquals(pictures.get(0), shared(photos));
	}

	@Test
	public void loggedOutFavouriteAndUploadLeadToLoginAndARefusedUploadShowsTheServersReason() throws Exception {
		app().setCityID("3206");
		signOut();
		final TicketsDetailActivity spot = spot("100003", "南通博物苑");
		spot.findViewById(R.id.right_first_image).performClick();
		waitFor("the login screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(spot).peekNextStartedActivity() != null;
			}
		});
		assertEquals("您还没有登录或登录已失效，请重新登录", toast());
		follow(spot, LoginActivity.class);
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent login = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LoginActivity.INTENT_FROM_FAV, login.getStringExtra(LoginActivity.INTENT_TO_LOGIN));

		spot.findViewById(R.id.details_picture).performClick();
		DetailPictureAcitivity pictures = follow(spot, DetailPictureAcitivity.class);
		pictures.findViewById(R.id.right).performClick();
		follow(pictures, LoginActivity.class);

		signIn();
		pictures.findViewById(R.id.right).performClick();
		PhotoUpLoadActivity upload = follow(pictures, PhotoUpLoadActivity.class);
		upload.findViewById(R.id.right_text).performClick();
		waitForToast("请选择图片");
		assertTrue(!upload.isFinishing());
	}

	@Test
	public void uploadedSpotPhotosShowInMyPhotosAndOneCanBeDeleted() throws Exception {
		app().setCityID("3206");
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		takePicture("langshan_1.jpg", Color.RED);
		takePicture("langshan_2.jpg", Color.BLUE);
		signIn();
		TicketsDetailActivity spot = spot("100002", "狼山风景名胜区");
		spot.findViewById(R.id.details_picture).performClick();
		DetailPictureAcitivity pictures = follow(spot, DetailPictureAcitivity.class);
		pictures.findViewById(R.id.right).performClick();
		PhotoUpLoadActivity upload = follow(pictures, PhotoUpLoadActivity.class);
		assertEquals("[上传图片][提交][添加图片（最多六张）]", texts(upload.getWindow().getDecorView()));

		AdapterView<?> chosen = (AdapterView<?>) upload.findViewById(R.id.horizontalListView);
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		PopupWindow choose = shadowOf(app()).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.btn_album).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
		GridView album = (GridView) picker.findViewById(R.id.album_grid);
		assertEquals(2, count(album));
		album.performItemClick(null, 0, 0);
		album.performItemClick(null, 1, 1);
		assertEquals("[相册][完成(2/6)]", texts(picker.getWindow().getDecorView()));
		picker.findViewById(R.id.right_text).performClick();
		shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(3, count(chosen));
		upload.findViewById(R.id.right_text).performClick();
		waitForToast("上传成功");

		MenuAcitivity menu = personalTab();
		menu.findViewById(R.id.person_myphoto).performClick();
		PersonMyUpLoadPhotoActivity mine = follow(menu, PersonMyUpLoadPhotoActivity.class);
		GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.pic_grid)).getRefreshableView();
		waitForCount(grid, 2);
		List<ImageWatcherInfo> uploaded = api().getMyPhtoList("", "2", 10, 1);
		assertEquals(2, uploaded.size());
		assertEquals(2, api().getPhtoList("100002", "2", 15, 1, null, null, null).size());
		grid.getChildAt(1).findViewById(R.id.pic_item).performClick();
		BeautifulPictureAlumActivity big = follow(mine, BeautifulPictureAlumActivity.class);
		assertEquals("[2/2]", texts(big.getWindow().getDecorView()));
		big.findViewById(R.id.right_button).performClick();
		assertEquals(uploaded.get(1).getImg(), shared(big));

		View edit = mine.findViewById(R.id.right_text);
		edit.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.CheckBox).getVisibility());
		grid.getChildAt(0).findViewById(R.id.CheckBox).performClick();
		edit.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		waitForCount(grid, 1);
		assertEquals(uploaded.get(1).getId(), api().getMyPhtoList("", "2", 10, 1).get(0).getId());
	}
}
