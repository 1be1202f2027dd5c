package com.beldeto.lornevik.photo;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.lornevik.model.OtherhandInfo;
import com.beldeto.lornevik.model.PhotoInfo;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.photo.activity.AlbumActivity;
import com.beldeto.lornevik.photo.util.Bimp;
import com.beldeto.lornevik.photo.util.ImageItem;
import com.beldeto.lornevik.ui.album.AlbumFullScreenActivity;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.home.MenuAcitivity;
import com.beldeto.lornevik.ui.login.LoginActivity;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 拍拍 tab, the friends' photos, posting a photo, and 我的 → 边走边拍. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ContentPhotoJobsTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static MenuAcitivity openHomeOnTab(int tab) throws Exception {
		app().setCityID("3206");
		app().setCityName("南通");
		MenuAcitivity menu = Robolectric.buildActivity(MenuAcitivity.class).setup().get();
		waitForText(menu, "[南通]");
		((FragmentTabHost) menu.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	@Test
	public void withoutLoginThePhotoTabAsksToLogIn() throws Exception {
		app().setIslogin(false);
		MenuAcitivity menu = openHomeOnTab(3);
		follow(menu, LoginActivity.class);
	}

	@Test
	public void friendsPhotosOpenTheirOwnersAlbumAndAPostedPhotoShowsInBothLists() throws Exception {
		Runnable remove = backend.BackendServer.addRow("users", "{\"userId\":\"890101\",\"account\":\"13900000101\",\"mobile\":"
				+ "\"13900000101\",\"passwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"nickName\":\"拍拍测试\",\"userType\":\"1\","
				+ "\"cityId\":\"3206\",\"drawChance\":0}");
		try {
			UserInfo user = TestSupport.login("13900000101", "123456");
			MenuAcitivity menu = openHomeOnTab(3);
			final ListView mine = (ListView) TestSupport.find(
					menu.getSupportFragmentManager().findFragmentByTag("拍拍").getView(), ListView.class);
			waitForText(menu, "[拍拍测试]");
			assertEquals(1, mine.getAdapter().getCount());

			menu.findViewById(com.beldeto.core.R.id.right).performClick();
			OtherhandsPhotoActivity friends = follow(menu, OtherhandsPhotoActivity.class);
			final List<OtherhandInfo> all = api().getOtherHandInfo(10, 1);
			ListView everyone = list(friends, R.id.list);
			waitForRows(everyone, all.size() + 1);
			waitForText(friends, all.get(0).getLabelName());
			assertTrue(texts(everyone).contains("[" + all.get(0).getUserName() + "][" + all.get(0).getLabelName() + "]["
					+ all.get(0).getComments() + "]"));

			AdapterView<?> pictures = (AdapterView<?>) everyone.getChildAt(1).findViewById(R.id.img_gridview);
			assertEquals(all.get(0).getImgList().size(), pictures.getAdapter().getCount());
			pictures.performItemClick(null, 0, 0);
			Intent big = shadowOf(friends).getNextStartedActivity();
			assertEquals(BeautifulPictureAlumActivity.class.getName(), big.getComponent().getClassName());
			assertEquals(all.get(0).getImgList(), big.getStringArrayListExtra("piclist"));

			everyone.getChildAt(1).findViewById(R.id.bg_user_background).performClick();
			OtherPhotoActivity owner = follow(friends, OtherPhotoActivity.class);
			List<PhotoInfo> hers = api().getOtherHandsPhotosList(1, 10, all.get(0).getUserId());
			ListView album = list(owner, R.id.list);
			waitForRows(album, hers.size() + 1);
			waitForText(owner, "[" + hers.get(0).getLabelName() + "][" + hers.get(0).getImgNum() + "张]");
			album.performItemClick(null, 1, 1);
			Intent full = shadowOf(owner).getNextStartedActivity();
			assertEquals(AlbumFullScreenActivity.class.getName(), full.getComponent().getClassName());
			assertEquals(hers.get(0).getImgList(), full.getStringArrayListExtra("piclist"));
			assertEquals(hers.get(0).getLabelName(), full.getStringExtra("lable"));

			friends.findViewById(com.beldeto.core.R.id.right).performClick();
			PhotoUpLoadActivity post = follow(friends, PhotoUpLoadActivity.class);
			final AdapterView<?> labels = (AdapterView<?>) post.findViewById(R.id.scen_gridview);
			waitFor("the labels", new Callable<Boolean>() {
				public Boolean call() {
					return labels.getAdapter().getCount() > 1;
				}
			});
			post.findViewById(com.beldeto.core.R.id.right_text).performClick();
			assertEquals("请选择标签", TestSupport.toastText());
			String label = (String) labels.getAdapter().getItem(0);
			labels.performItemClick(null, 0, 0);
			((EditText) post.findViewById(R.id.ed_content)).setText("濠河边的晚霞");

			AdapterView<?> chosen = (AdapterView<?>) post.findViewById(R.id.horizontalListView);
			chosen.performItemClick(chosen.getChildAt(0), 0, 0);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album)
					.performClick();
			Intent pick = shadowOf(post).getNextStartedActivity();
			assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.jpg");
			FileOutputStream out = new FileOutputStream(photo);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			ImageItem item = new ImageItem();
			item.setImagePath(photo.getPath());
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.add(item);
			shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent());
			post.findViewById(com.beldeto.core.R.id.right_text).performClick();
			final PhotoUpLoadActivity posting = post;
			waitFor("the upload", new Callable<Boolean>() {
				public Boolean call() {
					return posting.isFinishing();
				}
			});

			List<PhotoInfo> now = api().getHandsPhotosList(1, 10);
			assertEquals(1, now.size());
			assertEquals(label, now.get(0).getLabelName());
			assertEquals("1", now.get(0).getImgNum());
			waitForRows(mine, 2);
			waitForText(menu, "[" + label + "][1张]");
			waitForRows(everyone, all.size() + 2);
			assertTrue(texts(everyone).contains("[拍拍测试][" + label + "]"));
			assertEquals(user.getNickName(), api().getOtherHandInfo(10, 1).get(0).getUserName());
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}

	@Test
	public void myWalksFromMyPageListMyPhotosAndLeadToTheFriends() throws Exception {
		TestSupport.login("13812345678", "123456");
		try {
			MenuAcitivity menu = openHomeOnTab(4);
			menu.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.person_takephoto).performClick();
			HandsPhotoActivity walks = follow(menu, HandsPhotoActivity.class);
			List<PhotoInfo> mine = api().getHandsPhotosList(1, 10);
			ListView list = list(walks, R.id.list);
			waitForRows(list, mine.size() + 1);
			waitForText(walks, "[" + mine.get(0).getLabelName() + "][" + mine.get(0).getImgNum() + "张]");
			assertTrue(texts(walks.getWindow().getDecorView()).contains("[边走边拍]"));
			list.performItemClick(null, 1, 1);
			Intent full = shadowOf(walks).getNextStartedActivity();
			assertEquals(AlbumFullScreenActivity.class.getName(), full.getComponent().getClassName());
			assertEquals(mine.get(0).getImgList(), full.getStringArrayListExtra("piclist"));
			walks.findViewById(com.beldeto.core.R.id.right).performClick();
			follow(walks, OtherhandsPhotoActivity.class);
		} finally {
			app().setIslogin(false);
		}
	}
}
