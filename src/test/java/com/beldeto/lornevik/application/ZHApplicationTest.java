package com.beldeto.lornevik.application;

import static org.junit.Assert.assertEquals;

import com.beldeto.lornevik.model.KeyItemArray;
import com.lornevik.zhhh.AppTestRunner;
import com.lornevik.zhhh.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ZHApplicationTest {

	@Test
	public void searchHistoryKeepsTheLastTenWithoutRepeats() throws Exception {
		ZHApplication app = TestSupport.app();
		for (int i = 1; i <= 11; i++) {
			app.addKeySearchHistroy(new KeyItemArray("景点" + i));
		}
		app.addKeySearchHistroy(new KeyItemArray("景点5"));

		List<KeyItemArray> history = app.getKeySearchHistory();
		StringBuilder words = new StringBuilder();
		for (KeyItemArray item : history) {
			words.append(item.getArray()).append(' ');
		}
		assertEquals("景点2 景点3 景点4 景点6 景点7 景点8 景点9 景点10 景点11 景点5 ", words.toString());
	}
}
