/*
 * Both steps go through the shared controller: buildParams with the tapped position, then
 * hidePopup.
 */
package com.cysara.feike.control.media;

import android.view.View;

/**
 * Hands the params of the tapped right item to the FilterCallback and hides the popup.
 */
class RightItemClickListener implements View.OnClickListener {
	final FilterPopupController controller;

	RightItemClickListener(FilterPopupController filterPopupController) {
		this.controller = filterPopupController;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the item's position; in page 0, position 1 of the sort list hands
		// {sort=hot}.
		controller.callback.onFilterChanged(controller.buildParams((Integer) v.getTag()));
		controller.hidePopup();
	}
}
