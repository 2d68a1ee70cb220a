/*
 * A tree of options: each of the four top lists holds entries whose subMenu may nest entries of
 * the same type. The filter popup shows a first level as left tabs and its subMenu as right items.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * 筛选条件菜单数据，由服务器返回的JSON解析而来
 * <p>
 * The four option trees of the filter bar, parsed from the filterOptions JSON.
 */
public class ClassOptionsParserBean {
	/** 分类 */
	private List<ClassOptionsContentParserBean> byClass;
	/** 按能力/按应用 */
	private List<ClassOptionsContentParserBean> byAbility;
	/** 排序方式 */
	private List<ClassOptionsContentParserBean> sort;
	/** 筛选 */
	private List<ClassOptionsContentParserBean> filter;

	public List<ClassOptionsContentParserBean> getByClass() {
		return byClass;
	}

	public List<ClassOptionsContentParserBean> getByAbility() {
		return byAbility;
	}

	public List<ClassOptionsContentParserBean> getSort() {
		return sort;
	}

	public List<ClassOptionsContentParserBean> getFilter() {
		return filter;
	}

	/**
	 * 一个筛选选项，可带有二级菜单
	 * <p>
	 * One option: the id sent to the server, the label shown, and its sub-menu if any.
	 */
	public static class ClassOptionsContentParserBean {
		/**
		 * The id is what reaches the params; in page 0 the byClass sub-item 几何 is sent as
		 * byClass=201.
		 */
		private String id;
		private String name;
		/**
		 * LeftTabClickListener shows this list in the right column when its tab is tapped.
		 */
		private List<ClassOptionsContentParserBean> subMenu;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<ClassOptionsContentParserBean> getSubMenu() {
			return subMenu;
		}
	}
}
