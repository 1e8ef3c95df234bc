package com.valderia.audi.dbclass;

import java.util.ArrayList;

/**
 * One level of the series tree: the series in it and the series whose sub-series list it is
 * (null for the top level). A series added here records this list as its collection, which is
 * how the series list screen climbs back up a level.
 */
public class SeriesList extends ArrayList<clsSeries> {
	private static final long serialVersionUID = 1L;

	private clsSeries mParent = null;

	public clsSeries getParent() {
		return mParent;
	}

	public void setParent(clsSeries pParent) {
		mParent = pParent;
	}

	@Override
	public boolean add(clsSeries pSeries) {
		pSeries.setcollection(this);
		return super.add(pSeries);
	}
}
