/*
 * Fixing the page type at 4 means any PAGE_TYPE extra in the intent is ignored.
 */
package com.cysara.feike.view.activity;

/**
 * 微阅读筛选页面：按知识/按应用
 * <p>
 * Loads the micro-read options (page type 4); FilterPopupController relabels buttons 1 and 2.
 */
public class ReadActivity extends HostActivity {

	@Override
	protected int getPageType() {
		return 4;
	}
}
