/*
 * Lets a pager refresh or reset a page without knowing its concrete type.
 */
package com.valderia.audi.view;

public interface IPageView {
	void RefreshView(String pRefreshMode);
	void DestoryView();
}
