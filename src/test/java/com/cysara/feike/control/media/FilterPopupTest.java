/*
 * Drives the filter bar of HostActivity and ReadActivity against the local server's option files.
 * Each test loads options, taps the four items, left tabs and right items, and then checks the
 * popup and arrow visibility, the selection, the params text the host shows and the paddings that
 * even out the two columns. Each item's child 0 is its label and child 1 its arrow.
 */
package com.cysara.feike.control.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysara.feike.common.ImageUtils;
import com.cysara.feike.view.activity.HostActivity;
import com.cysara.feike.view.activity.ReadActivity;
import com.winnovo.feiclass.hotwind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FilterPopupTest {

	/**
	 * setup moves the activity through create, start and resume.
	 */
	static HostActivity start(Class<? extends HostActivity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Options being non-null means FilterOptionsListener.onSuccess has run on the main thread, so
	 * the buttons are toggled and the initial params are shown.
	 */
	static HostActivity loaded(Class<? extends HostActivity> type, int pageType) throws Exception {
		TestHost.serverUp();
		HostActivity host = start(type, new Intent().putExtra(HostActivity.PAGE_TYPE, pageType));
		TestHost.waitFor(() -> host.filterController.options != null);
		return host;
	}

	static String text(HostActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	static String label(FrameLayout item) {
		return ((TextView) item.getChildAt(0)).getText().toString();
	}

	static ViewGroup right(HostActivity host) {
		return host.findViewById(R.id.custom_pop_right_content);
	}

	static String rightText(HostActivity host, int position) {
		return ((TextView) right(host).getChildAt(position).findViewById(R.id.custom_pop_item_right_text)).getText().toString();
	}

	/**
	 * Returns the popup layout's visibility: VISIBLE while open, GONE once hidden.
	 */
	static int popup(HostActivity host) {
		return host.findViewById(R.id.custom_pop_layout).getVisibility();
	}

	@Test
	public void startLoadsOptionsHidesEmptyButtonsAndHandsInitialParams() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		assertEquals(View.VISIBLE, host.filterController.item2.getVisibility());
		assertEquals("按能力", label(host.filterController.item2));
		assertEquals("{sort=new}", text(host, R.id.host_params));

		host = loaded(HostActivity.class, 1);
		assertEquals(View.GONE, host.filterController.item2.getVisibility());
		assertEquals(View.VISIBLE, host.filterController.item4.getVisibility());
		assertEquals("{sort=answered}", text(host, R.id.host_params));
	}

	@Test
	public void serverDownTapOnlyMovesArrow() throws Exception {
		TestHost.serverDown();
		ShadowLog.clear();
		HostActivity host = start(HostActivity.class, new Intent());
		FilterPopupController controller = host.filterController;
		TestHost.waitFor(() -> !ShadowLog.getLogsForTag(controller.TAG).isEmpty());

		controller.item3.performClick();
		assertEquals(View.VISIBLE, controller.item3.getChildAt(1).getVisibility());
		assertEquals(View.GONE, popup(host));
		assertNull(controller.options);
		assertEquals("", text(host, R.id.host_params));
	}

	@Test
	public void openShowsTabsForTwoLevelsAndOneListOtherwise() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		FilterPopupController controller = host.filterController;
		controller.item1.performClick();
		assertEquals(View.VISIBLE, popup(host));
		assertEquals(View.VISIBLE, controller.item1.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, controller.leftContent.getVisibility());
		assertEquals(2, controller.leftContent.getChildCount());
		assertTrue(controller.leftContent.getChildAt(0).isSelected());
		assertEquals(3, right(host).getChildCount());
		assertEquals("一年级", rightText(host, 0));

		controller.item3.performClick();
		assertEquals(View.INVISIBLE, controller.item1.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, controller.item3.getChildAt(1).getVisibility());
		assertEquals(View.GONE, controller.leftContent.getVisibility());
		assertEquals("最热", rightText(host, 1));
		assertEquals(0, host.findViewById(R.id.custom_pop_left_iv).getLayoutParams().height);
		assertEquals(0, host.findViewById(R.id.custom_pop_right_iv).getLayoutParams().height);
	}

	@Test
	public void tabSwitchSelectsItAloneAndRefillsRightList() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		FilterPopupController controller = host.filterController;
		controller.item1.performClick();
		controller.leftContent.getChildAt(1).performClick();
		assertFalse(controller.leftContent.getChildAt(0).isSelected());
		assertTrue(controller.leftContent.getChildAt(1).isSelected());
		assertEquals(1, controller.leftContent.getTag());
		assertEquals(1, right(host).getChildCount());
		assertEquals("几何", rightText(host, 0));
	}

	@Test
	public void chooseHandsParamsAndHidesPopup() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		FilterPopupController controller = host.filterController;
		controller.item1.performClick();
		controller.leftContent.getChildAt(1).performClick();
		right(host).getChildAt(0).performClick();
		assertEquals("{byClass=201}", text(host, R.id.host_params));
		assertEquals(View.GONE, popup(host));
		assertEquals(View.INVISIBLE, controller.item1.getChildAt(1).getVisibility());

		controller.item3.performClick();
		right(host).getChildAt(1).performClick();
		assertEquals("{sort=hot}", text(host, R.id.host_params));
	}

	@Test
	public void outsideTapAndBackDismissBeforeLeaving() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		FilterPopupController controller = host.filterController;
		controller.item4.performClick();
		host.findViewById(R.id.custom_pop_layout).performClick();
		assertEquals(View.GONE, popup(host));
		assertEquals(View.INVISIBLE, controller.item4.getChildAt(1).getVisibility());

		controller.item4.performClick();
		host.onBackPressed();
		assertEquals(View.GONE, popup(host));
		assertFalse(host.isFinishing());
		host.onBackPressed();
		assertTrue(host.isFinishing());
	}

	@Test
	public void readPageLoadsItsOptionsAndRelabels() throws Exception {
		HostActivity host = loaded(ReadActivity.class, 0);
		assertEquals("按知识", label(host.filterController.item1));
		assertEquals("按应用", label(host.filterController.item2));
		assertEquals("{sort=read}", text(host, R.id.host_params));
	}

	@Test
	public void paddingFillsShorterSideUpToMaxHeight() throws Exception {
		HostActivity host = loaded(HostActivity.class, 0);
		FilterPopupController controller = host.filterController;
		View leftPad = host.findViewById(R.id.custom_pop_left_iv);
		View rightPad = host.findViewById(R.id.custom_pop_right_iv);
		int tabs = ImageUtils.dip2px(host, 2 * 45);

		// left 2 tabs, right 3 items
		controller.item1.performClick();
		// With two tabs against three items, the left padding is px(135 dp) − px(90 dp) and the
		// right padding is 0.
		assertEquals(ImageUtils.dip2px(host, 3 * 45) - tabs, leftPad.getLayoutParams().height);
		assertEquals(0, rightPad.getLayoutParams().height);

		// right 1 item
		controller.leftContent.getChildAt(1).performClick();
		assertEquals(0, leftPad.getLayoutParams().height);
		// With two tabs against one item, the right padding is px(90 dp) − px(45 dp).
		assertEquals(tabs - ImageUtils.dip2px(host, 45), rightPad.getLayoutParams().height);

		// right 20 items, taller than the popup may be
		int maxHeight = ImageUtils.getScreenHeight(host) - ImageUtils.getStatusBarHeight(host) - ImageUtils.dip2px(host, 95);
		assertTrue(ImageUtils.dip2px(host, 20 * 45) > maxHeight);
		// Twenty copies of the first sort option are fed straight to fillRightItems, without a
		// tap.
		controller.fillRightItems(Collections.nCopies(20, controller.options.getSort().get(0)));
		// The right column counts as maxHeight, so the left column pads only up to that and not to
		// 900 dp.
		assertEquals(maxHeight - tabs, leftPad.getLayoutParams().height);
		assertEquals(0, rightPad.getLayoutParams().height);
	}
}
