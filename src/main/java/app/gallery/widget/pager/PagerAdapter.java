/*
 * Base contract for the pages of a custom pager: subclasses supply the count and create, destroy,
 * match and locate page objects. notifyDataSetChanged() first informs the single pager observer,
 * under the adapter's lock, then the internal DataSetObservable.
 */
package app.gallery.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

	private final DataSetObservable observable = new DataSetObservable();
	private DataSetObserver viewPagerObserver;

	/**
	 * Return the number of views available.
	 */
	public abstract int getCount();

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract int getItemPosition(Object object);

	public void notifyDataSetChanged() {
		synchronized (this) {
			if (viewPagerObserver != null) viewPagerObserver.onChanged();
		}
		observable.notifyChanged();
	}

	/**
	 * Replaces any previous pager observer; passing null stops pager notifications.
	 */
	void setViewPagerObserver(DataSetObserver observer) {
		synchronized (this) {
			viewPagerObserver = observer;
		}
	}
}
