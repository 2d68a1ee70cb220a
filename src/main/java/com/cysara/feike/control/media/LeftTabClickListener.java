/*
 * Each tab view's tag must be an Integer holding its position, since onClick casts it and uses it
 * to index both leftContent's children and the chosen option list.
 */
package com.cysara.feike.control.media;

import android.view.View;

import com.cysara.feike.domain.ClassOptionsParserBean.ClassOptionsContentParserBean;

import java.util.List;

/**
 * Selects the tapped left tab alone, stores its index as leftContent's tag for buildParams, and
 * refills the right list with that tab's sub-menu.
 */
class LeftTabClickListener implements View.OnClickListener {
	final FilterPopupController controller;

	LeftTabClickListener(FilterPopupController filterPopupController) {
		this.controller = filterPopupController;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		for (int i = 0; i < controller.leftContent.getChildCount(); i++) {
			controller.leftContent.getChildAt(i).setSelected(i == index);
		}
		controller.leftContent.setTag(index);

		List<ClassOptionsContentParserBean> tabs = null;
		// selectedIndex 0 to 3 picks the list of item1 to item4; any other value returns after
		// reselecting the tab, leaving the right list unchanged.
		switch (controller.selectedIndex) {
			case 0:
				tabs = controller.options.getByClass();
				break;
			case 1:
				tabs = controller.options.getByAbility();
				break;
			case 2:
				tabs = controller.options.getSort();
				break;
			case 3:
				tabs = controller.options.getFilter();
				break;
			default:
				return;
		}
		// In page 0, tab 1 of byClass has one sub-item, so the right list shows only 几何.
		controller.fillRightItems(tabs.get(index).getSubMenu());
	}
}
