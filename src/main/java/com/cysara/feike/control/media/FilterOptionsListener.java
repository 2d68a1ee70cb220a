/*
 * Runs after the controller's options request. Success fills controller.options, which
 * LeftTabClickListener and the tests read, and sets item1 to item4 from the four option lists in
 * that order.
 */
package com.cysara.feike.control.media;

import com.app.lib.net.RequestManager;
import com.app.lib.util.LogUtil;
import com.cysara.feike.domain.ClassOptionsParserBean;

/**
 * Receives the loaded filter options on the main thread: stores them, hides each button whose list
 * is empty and hands the host the initial params. On failure the options stay unset, so the
 * buttons only move their arrows.
 */
class FilterOptionsListener implements RequestManager.OnResponseListener {
	final FilterPopupController controller;

	FilterOptionsListener(FilterPopupController filterPopupController) {
		this.controller = filterPopupController;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast throws ClassCastException if the result is of any other type.
		ClassOptionsParserBean options = (ClassOptionsParserBean) result;
		controller.options = options;
		controller.toggleVisibility(controller.item1, options.getByClass());
		controller.toggleVisibility(controller.item2, options.getByAbility());
		controller.toggleVisibility(controller.item3, options.getSort());
		controller.toggleVisibility(controller.item4, options.getFilter());
		// 未选择任何选项时使用第一个排序方式
		controller.callback.onFilterChanged(controller.buildParams(-1));
	}

	@Override
	public void onFailure(Exception e) {
		// Logged under the controller's TAG; the server-down test waits for this entry.
		LogUtil.error(controller.TAG, e);
	}
}
