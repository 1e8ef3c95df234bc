/*
 * Callback that receives the index of the view that became current.
 */
package com.valderia.audi.view;

public interface OnViewChangeListener {
	void OnViewChange(int viewIndex);
}
