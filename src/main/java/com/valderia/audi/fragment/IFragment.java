/*
 * Declares one callback, complete, for implementers to signal completion.
 */
package com.valderia.audi.fragment;

public interface IFragment {
	/**
	 * 完成
	 */
	public void complete();
}
