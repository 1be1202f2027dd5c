package com.beldeto.lornevik.httpapi;

import static com.lornevik.zhhh.TestSupport.api;
import static com.lornevik.zhhh.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.lornevik.model.ListInfo;
import com.beldeto.lornevik.model.UserInfo;
import com.beldeto.lornevik.ui.personal.watchmodel.ImageWatcherInfo;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** HttpApi against the backend replacement: the answers are parsed into the app's models. */
@RunWith(AppTestRunner.class)
public class HttpApiBackendTest {

	@BeforeClass
	public static void backend() {
		TestSupport.startBackend();
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		assertNull(api().login("13812345678", "654321"));
		UserInfo user = api().login("13812345678", "123456");
		assertEquals("13812345678", user.getMobile());
	}

	@Test
	public void searchListIsFilteredByCityAndPaged() throws Exception {
		app().setCityID("3206");
		List<ListInfo> first = api().getSearchResultList("1", "", null, null, 1, 5, 0, "", "", "", "");
		List<ListInfo> second = api().getSearchResultList("1", "", null, null, 3, 5, 0, "", "", "", "");
		assertEquals(5, first.size());
		assertEquals(3, second.size());
		Set<String> nantong = new HashSet<String>();
		for (ListInfo info : first) {
			nantong.add(info.getShopId());
		}
		assertFalse(nantong.contains(second.get(0).getShopId()));

		app().setCityID("3205");
		List<ListInfo> suzhou = api().getSearchResultList("1", "", null, null, 1, 5, 0, "", "", "", "");
		assertEquals(3, suzhou.size());
		for (ListInfo info : suzhou) {
			assertFalse(nantong.contains(info.getShopId()));
		}
	}

	@Test
	public void favouriteIsAddedListedAndDeleted() throws Exception {
		assertNotNull(api().login("13913572468", "888888"));
		app().setCityID("3206");
		ListInfo spot = api().getSearchResultList("1", "", null, null, 1, 1, 0, "", "", "", "").get(0);
		int before = api().getCollection(10, 1, "10").size();

		api().putcollection(spot.getShopName(), spot.getShopId(), "10");
		List<ListInfo> favourites = api().getCollection(10, 1, "10");
		assertEquals(before + 1, favourites.size());
		ListInfo added = null;
		for (ListInfo info : favourites) {
			if (spot.getShopId().equals(info.getShopId())) {
				added = info;
			}
		}
		assertNotNull(added);

		api().CancleFavTask(added.getId());
		assertEquals(before, api().getCollection(10, 1, "10").size());
	}

	@Test
	public void uploadedPhotoShowsInMyPhotos() throws Exception {
		assertNotNull(api().login("13962800001", "123456"));
		int before = api().getMyPhtoList("", "2", 50, 1).size();
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("comments", "濠河夜景");
		params.put("categoryId", "10");
		params.put("recordId", "100001");
		List<Map<String, File>> files = new ArrayList<Map<String, File>>();
		Map<String, File> file = new HashMap<String, File>();
		file.put(".jpg", photo);
		files.add(file);

		String answer = BaseHttpAPI.postUploadFile("https://app.upload-host.example/zhhh_app/userUploadPhotoUpload.do", params, files);

		assertTrue(answer, answer.contains("\"a\":\"0\""));
		List<ImageWatcherInfo> mine = api().getMyPhtoList("", "2", 50, 1);
		assertEquals(before + 1, mine.size());
	}
}
