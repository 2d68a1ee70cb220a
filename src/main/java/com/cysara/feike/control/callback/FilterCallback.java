/*
 * Implemented by HostActivity, which shows each params map as text; keys keep insertion order.
 */
package com.cysara.feike.control.callback;

import java.util.LinkedHashMap;

/**
 * 筛选条件变化回调
 * <p>
 * Receives the params that FilterPopupController built for the server, once the options load and
 * on every choice.
 */
public interface FilterCallback {
	void onFilterChanged(LinkedHashMap<String, Object> params);
}
