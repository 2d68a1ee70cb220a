/*
 * Drives a drop-down filter panel under a bar of four subtitle buttons. The constructor binds the
 * views, then requests the filter options for the page type and hands the response to a
 * FilterOptionsListener. Clicking a button moves the arrow marker to it and fills the panel from
 * the matching option list. The panel uses two columns when the list's first entry has a sub-menu,
 * and only the right column otherwise. selectedIndex, the left column's tag and options together
 * let buildParams turn a chosen row position into a one-entry request parameter map.
 */
package com.cysara.feike.control.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lib.net.HttpRequest;
import com.app.lib.util.LogUtil;
import com.cysara.feike.common.ImageUtils;
import com.cysara.feike.control.callback.FilterCallback;
import com.cysara.feike.domain.ClassOptionsParserBean;
import com.cysara.feike.domain.ClassOptionsParserBean.ClassOptionsContentParserBean;
import com.cysara.feike.view.activity.HostActivity;
import com.cysara.feike.view.activity.ReadActivity;
import com.winnovo.feiclass.hotwind.R;

import java.util.LinkedHashMap;
import java.util.List;

public class FilterPopupController implements View.OnClickListener {
	final String TAG = FilterPopupController.class.getSimpleName();

	private LinearLayout subtitleLayout;
	/** 分类筛选按钮 */
	FrameLayout item1;
	/** 按能力/按应用筛选按钮 */
	FrameLayout item2;
	/** 排序方式筛选按钮 */
	FrameLayout item3;
	/** 筛选按钮 */
	FrameLayout item4;
	private FrameLayout popLayout;

	/** 弹出层左侧的一级选项列表 */
	LinearLayout leftContent;
	/** 弹出层右侧的选项列表 */
	private LinearLayout rightContent;
	/** 左边popup的图片 */
	private ImageView leftImage;
	/** 右边popup的图片 */
	private ImageView rightImage;
	/** 当前选中的选项栏下标，-1表示未选中 */
	int selectedIndex = -1;

	/** 弹出层的最大高度及左右两侧列表的高度 */
	private int maxHeight, leftHeight = 0, rightHeight = 0;

	/** 筛选页面的数据类型，决定加载哪一个筛选选项接口 */
	private int pageType;
	/** 服务器返回的筛选选项数据 */
	ClassOptionsParserBean options;
	/**
	 * Created once and returned by every buildParams call, so a caller holding an earlier result
	 * sees it cleared and refilled on the next call.
	 */
	private LinkedHashMap<String, Object> selectedParams;

	HostActivity host;
	FilterCallback callback;

	public FilterPopupController(HostActivity hostActivity, FilterCallback filterCallback, int type) {
		this.host = hostActivity;
		this.callback = filterCallback;
		this.pageType = type;
		selectedParams = new LinkedHashMap<String, Object>();
		// The views are looked up in the host's current layout, so the host must already have set
		// a content view containing these ids or the setOnClickListener calls below fail on null.
		bindViews();
		initLayout();
	}

	protected void bindViews() {
		subtitleLayout = host.findViewById(R.id.custom_subtitle_layout);
		item1 = host.findViewById(R.id.custom_subtitle_item1);
		item2 = host.findViewById(R.id.custom_subtitle_item2);
		item3 = host.findViewById(R.id.custom_subtitle_item3);
		item4 = host.findViewById(R.id.custom_subtitle_item4);
		popLayout = host.findViewById(R.id.custom_pop_layout);
		leftContent = host.findViewById(R.id.custom_pop_left_content);
		rightContent = host.findViewById(R.id.custom_pop_right_content);
		leftImage = host.findViewById(R.id.custom_pop_left_iv);
		rightImage = host.findViewById(R.id.custom_pop_right_iv);

		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		popLayout.setOnClickListener(this);

		// Compares simple class names, so only a host whose class is named ReadActivity gets the
		// first two buttons relabelled; any other class name keeps the labels from the layout.
		if (host.getClass().getSimpleName().equals(ReadActivity.class.getSimpleName())) {
			((TextView) item1.getChildAt(0)).setText("按知识");
			((TextView) item2.getChildAt(0)).setText("按应用");
		}
	}

	protected void initLayout() {
		// Example at density 3: a 1920px screen with a 72px status bar gives 1920 - 72 -
		// dip2px(95) ≈ 1920 - 72 - 285 = 1563px for the tallest padded column.
		maxHeight = ImageUtils.getScreenHeight(host) - ImageUtils.getStatusBarHeight(host) - ImageUtils.dip2px(host, 45 * 2 + 5);
		loadOptions();
	}

	@Override
	public void onClick(View v) {
		// Each subtitle case does nothing when its button is already selected. Otherwise it shows
		// that button's child-1 arrow, hides the previous button's arrow by looking it up by index
		// in subtitleLayout, and refreshes. This relies on subtitleLayout's children being the
		// four buttons in index order 0-3.
		switch (v.getId()) {
			// Tapping the panel's background area closes it.
			case R.id.custom_pop_layout:
				hidePopup();
				break;
			case R.id.custom_subtitle_item1:
				if (selectedIndex != 0) {
					item1.getChildAt(1).setVisibility(View.VISIBLE);
					((ImageView) item1.getChildAt(1)).setImageResource(R.drawable.triangle_white);
					if (selectedIndex >= 0) {
						((FrameLayout) subtitleLayout.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.INVISIBLE);
					}
					selectedIndex = 0;
				} else {
					break;
				}
				refreshOptions();
				break;
			case R.id.custom_subtitle_item2:
				if (selectedIndex != 1) {
					item2.getChildAt(1).setVisibility(View.VISIBLE);
					((ImageView) item2.getChildAt(1)).setImageResource(R.drawable.triangle_white);
					if (selectedIndex >= 0) {
						((FrameLayout) subtitleLayout.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.INVISIBLE);
					}
					selectedIndex = 1;
				} else {
					break;
				}
				refreshOptions();
				break;
			case R.id.custom_subtitle_item3:
				if (selectedIndex != 2) {
					item3.getChildAt(1).setVisibility(View.VISIBLE);
					((ImageView) item3.getChildAt(1)).setImageResource(R.drawable.triangle_white);
					if (selectedIndex >= 0) {
						((FrameLayout) subtitleLayout.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.INVISIBLE);
					}
					selectedIndex = 2;
				} else {
					break;
				}
				refreshOptions();
				break;
			case R.id.custom_subtitle_item4:
				if (selectedIndex != 3) {
					item4.getChildAt(1).setVisibility(View.VISIBLE);
					((ImageView) item4.getChildAt(1)).setImageResource(R.drawable.triangle_white);
					if (selectedIndex >= 0) {
						((FrameLayout) subtitleLayout.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.INVISIBLE);
					}
					selectedIndex = 3;
				} else {
					break;
				}
				refreshOptions();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据选中的下标刷新选择列表的内容
	 */
	private void refreshOptions() {
		// Reset so that a single-column list does not reuse a left height left over from an
		// earlier two-column list when fillRightItems computes its padding.
		leftHeight = 0;
		rightHeight = 0;
		List<ClassOptionsContentParserBean> tempOptions = null;
		// Until the options response has arrived, a click only moves the arrow and the panel stays
		// hidden.
		if (null != options) {
			switch (selectedIndex) {
				case 0:
					tempOptions = options.getByClass();
					break;
				case 1:
					tempOptions = options.getByAbility();
					break;
				case 2:
					tempOptions = options.getSort();
					break;
				case 3:
					tempOptions = options.getFilter();
					break;
				default:
					break;
			}
			// 先清空选项卡
			leftContent.removeAllViews();

			// The first entry's sub-menu decides the layout. When it is non-empty, the left column
			// lists the entries and the right column starts with entry 0's sub-menu, matching the
			// tab preselected by fillLeftItems. The selected list must hold at least one entry
			// here.
			List<ClassOptionsContentParserBean> tabs = tempOptions.get(0).getSubMenu();
			if (tabs != null && tabs.size() > 0) {
				leftContent.setVisibility(View.VISIBLE);
				fillLeftItems(tempOptions);
				fillRightItems(tabs);
			} else {
				leftContent.setVisibility(View.GONE);
				fillRightItems(tempOptions);
			}

			popLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 填充筛选列表左边的内容
	 */
	private void fillLeftItems(final List<ClassOptionsContentParserBean> tabs) {
		// Each tab is tagged with its index. Tab 0 starts selected, and leftContent's tag holds
		// the current tab index, which buildParams reads.
		for (int childIndex = 0; childIndex < tabs.size(); childIndex++) {
			TextView tab = (TextView) View.inflate(host, R.layout.custom_pop_item_left, null);
			tab.setText(tabs.get(childIndex).getName());
			if (childIndex == 0) {
				tab.setSelected(true);
				leftContent.setTag(childIndex);
			}
			tab.setTag(childIndex);
			tab.setOnClickListener(new LeftTabClickListener(this));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImageUtils.dip2px(host, 120), ImageUtils.dip2px(host, 45));
			leftContent.addView(tab, lp);
		}
		// Example: 3 tabs give dip2px(135), the height of the left column.
		leftHeight = ImageUtils.dip2px(host, (tabs.size() * 45));
	}

	/**
	 * 填充筛选列表右边的内容
	 * 
	 * @param data
	 *            要填充进去的内容
	 */
	final void fillRightItems(final List<ClassOptionsContentParserBean> data) {
		// The right column is rebuilt from scratch on every call. Each row is tagged with its
		// position in data.
		rightContent.removeAllViews();
		if (data != null && data.size() > 0) {
			for (int childIndex = 0; childIndex < data.size(); childIndex++) {
				View view = View.inflate(host, R.layout.custom_pop_item_right, null);
				TextView text = view.findViewById(R.id.custom_pop_item_right_text);
				ClassOptionsContentParserBean option = data.get(childIndex);
				view.setTag(childIndex);
				view.setOnClickListener(new RightItemClickListener(this));
				text.setText(option.getName());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageUtils.dip2px(host, 45));
				rightContent.addView(view, lp);
			}
		}
		// A null list counts as zero height.
		rightHeight = data == null ? 0 : ImageUtils.dip2px(host, (data.size() * 45));
		ViewGroup.LayoutParams leftLp = leftImage.getLayoutParams();
		ViewGroup.LayoutParams rightLp = rightImage.getLayoutParams();
		if (leftHeight > 0) {
			// 用左右两侧的图片补齐较短一侧列表的高度，最大不超过maxHeight
			if (leftHeight < rightHeight) {
				if (rightHeight < maxHeight) {
					leftLp.height = rightHeight - leftHeight;
				} else {
					leftLp.height = maxHeight - leftHeight;
				}
				rightLp.height = 0;
			} else {
				if (leftHeight < maxHeight) {
					rightLp.height = leftHeight - rightHeight;
				} else {
					rightLp.height = maxHeight - rightHeight;
				}
				leftLp.height = 0;
			}
			leftImage.setLayoutParams(leftLp);
			rightImage.setLayoutParams(rightLp);
		} else {
			leftLp.height = 0;
			rightLp.height = 0;
			leftImage.setLayoutParams(leftLp);
			rightImage.setLayoutParams(rightLp);
		}
	}

	/**
	 * 隐藏下拉式筛选窗体
	 */
	final void hidePopup() {
		popLayout.setVisibility(View.GONE);
		if (selectedIndex >= 0) {
			((FrameLayout) subtitleLayout.getChildAt(selectedIndex)).getChildAt(1).setVisibility(View.INVISIBLE);
		}
		// Resetting to -1 lets the next click on any button reopen the panel, including the button
		// that was just closed.
		selectedIndex = -1;
	}

	/**
	 * 加载筛选条件菜单数据
	 */
	private void loadOptions() {
		try {
			HttpRequest request = new HttpRequest();
			request.setContext(host);
			// pageType picks the endpoint from 0, 1 or 4; any other value leaves the URL unset.
			switch (pageType) {
				case 0:
					request.setUrl("micro-class/filterOptions.php");
					break;
				case 1:
					request.setUrl("micro-ask/filterOptions.php");
					break;
				case 4:
					request.setUrl("micro-read/filterOptions.php");
					break;
				default:
					break;
			}
			request.setParserClass(ClassOptionsParserBean.class);
			request.setCacheable(false);
			request.setRequestType(4);
			host.requestManager.request(request, new FilterOptionsListener(this), false);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
	}

	/**
	 * 通过内容长度区分菜单按钮的显示状态
	 */
	final void toggleVisibility(View item, List<?> data) {
		// A button whose option list is null or empty is removed from the layout (GONE) rather
		// than left blank.
		item.setVisibility(data == null || data.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 构建要传递到服务器的加载界面数据的参数<br />
	 * 
	 * @param position
	 *            哪一个子选项被点击了
	 * @return 要传递到服务器的参数
	 */
	LinkedHashMap<String, Object> buildParams(int position) {
		// Cleared first, so the map holds at most one entry.
		selectedParams.clear();
		if (position >= 0) {
			// A visible left column means the row belongs to the sub-menu of the tab whose index
			// is in leftContent's tag; otherwise position indexes the top-level list. Example: tab
			// 2, row 1 of the class list gives byClass =
			// getByClass().get(2).getSubMenu().get(1).getId().
			if (leftContent.getVisibility() == View.VISIBLE) {
				int index = (Integer) leftContent.getTag();
				switch (selectedIndex) {
					case 0:
						selectedParams.put("byClass", options.getByClass().get(index).getSubMenu().get(position).getId());
						break;
					case 1:
						selectedParams.put("byAbility", options.getByAbility().get(index).getSubMenu().get(position).getId());
						break;
					case 2:
						selectedParams.put("sort", options.getSort().get(index).getSubMenu().get(position).getId());
						break;
					case 3:
						selectedParams.put("filter", options.getFilter().get(index).getSubMenu().get(position).getId());
						break;
					default:
						break;
				}
			} else {
				switch (selectedIndex) {
					case 0:
						selectedParams.put("byClass", options.getByClass().get(position).getId());
						break;
					case 1:
						selectedParams.put("byAbility", options.getByAbility().get(position).getId());
						break;
					case 2:
						selectedParams.put("sort", options.getSort().get(position).getId());
						break;
					case 3:
						selectedParams.put("filter", options.getFilter().get(position).getId());
						break;
					default:
						break;
				}
			}
		} else {
			// A negative position produces a default request holding only the first sort option's
			// id, which needs options to be loaded.
			selectedParams.put("sort", options.getSort().get(0).getId());
		}
		return selectedParams;
	}

	/**
	 * 如果筛选条件界面正在显示则使界面消失
	 * 
	 * @return 界面原本未显示时返回true
	 */
	public boolean dismissIfShowing() {
		// Returns false when it closed the panel and true when the panel was already hidden.
		if (popLayout.getVisibility() == View.VISIBLE) {
			hidePopup();
			return false;
		} else {
			return true;
		}
	}
}
