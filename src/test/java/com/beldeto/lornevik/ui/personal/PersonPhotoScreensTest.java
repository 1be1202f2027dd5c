package com.beldeto.lornevik.ui.personal;

import static com.lornevik.zhhh.TestSupport.app;
import static com.lornevik.zhhh.TestSupport.toastText;
import static com.lornevik.zhhh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.lornevik.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.beldeto.lornevik.ui.tickets.UpPhotoAcitvity;
import com.beldeto.lornevik.view.TopTitleLayout;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.R;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My photos: two pictures uploaded for a sight show in 我的图片, one opens large, both are deleted together. */
@RunWith(AppTestRunner.class)
public class PersonPhotoScreensTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor("the message " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast())
						|| ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
								&& text.equals(toastText());
			}
		});
	}

	/** Picks a new picture of the colour from the gallery, as the 选择图片 button and its pop-up ask. */
	private static void pick(UpPhotoAcitvity up, int colour) throws Exception {
		File picture = new File(app().getCacheDir(), "pick" + colour + ".png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		up.findViewById(R.id.pic_up).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
		Intent gallery = shadowOf(up).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(up).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void uploadedPhotosShowInMyPhotosAndAreDeletedTogether() throws Exception {
		Runnable remove = backend.BackendServer.addRow("users", "{\"userId\":\"809302\",\"account\":\"13700930002\","
				+ "\"passwd\":\"e10adc3949ba59abbe56e057f20f883e\",\"nickName\":\"拍照游客\",\"mobile\":\"13700930002\"}");
		try {
			TestSupport.login("13700930002", "123456");
			Intent open = new Intent(app(), UpPhotoAcitvity.class).putExtra("shop_Id", "100002").putExtra("type", "2");
			UpPhotoAcitvity up = Robolectric.buildActivity(UpPhotoAcitvity.class, open).setup().get();
			TextView submit = ((TopTitleLayout) up.findViewById(R.id.title)).getRight_text();
			submit.performClick();
			waitForToast("请输入内容");
			((EditText) up.findViewById(R.id.ed_content)).setText("狼山上看长江");
			submit.performClick();
			waitForToast("请选择图片");
			pick(up, Color.BLUE);
			pick(up, Color.GREEN);
			assertEquals(2, ((GridView) up.findViewById(R.id.gridview)).getAdapter().getCount());
			submit.performClick();
			waitForToast("上传成功");
			assertTrue(up.isFinishing());
			assertEquals("2", shadowOf(up).getResultIntent().getStringExtra("type"));

			final PersonMyPhotoActivity mine = Robolectric.buildActivity(PersonMyPhotoActivity.class).setup().get();
			final GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.pic_grid)).getRefreshableView();
			waitFor("my two photos", new Callable<Boolean>() {
				public Boolean call() {
					return grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2;
				}
			});
			String img = ((ImageWatcherInfo) grid.getAdapter().getItem(0)).getImg();
			assertTrue(img, img.startsWith("http://app.tourguide.example/zhhh_app/upload/"));
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			Intent large = shadowOf(mine).getNextStartedActivity();
			assertEquals(BeautifulPictureAlumActivity.class.getName(), large.getComponent().getClassName());
			assertEquals(img, large.getStringArrayListExtra("piclist").get(0));
			assertEquals(1, large.getIntExtra("pos", 0));

			TextView edit = ((TopTitleLayout) mine.findViewById(R.id.title_picture)).getRight_text();
			edit.performClick();
			assertEquals("删除", edit.getText().toString());
			edit.performClick();
			waitForToast("请选择您要删除的图片");
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			assertEquals(View.VISIBLE, ((ImageWatcherInfo) grid.getAdapter().getItem(1)).getImageViewdelete().getVisibility());
			edit.performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitForToast("删除成功");
			waitFor("an empty grid", new Callable<Boolean>() {
				public Boolean call() {
					return grid.getAdapter().getCount() == 0;
				}
			});
			assertEquals("编辑", edit.getText().toString());
			assertEquals(0, TestSupport.api().getMyPhtoList("", "2", 10, 1).size());
		} finally {
			remove.run();
			app().setIslogin(false);
		}
	}
}
