/*
 * Base for a page adapter that creates, destroys and matches page objects for a paging container,
 * and reports data changes. Change notices go two ways: notifyDataSetChanged first calls the
 * single observer set through setViewObserver, under the adapter's lock, then fires the
 * DataSetObservable outside that lock. The ViewGroup update hooks forward to deprecated View-typed
 * versions, so a subclass that overrides either form is still called.
 */
package app.gallery.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {

    /**
     * Written only in setViewObserver and read only in notifyDataSetChanged, both while holding
     * this adapter's lock.
     */
    private DataSetObserver observer;
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void startUpdate(ViewGroup container) {
        startUpdateLegacy(container);
    }

    @Deprecated
    public void startUpdateLegacy(View container) {
    }

    public void destroyItemCompat(ViewGroup container, int position, Object object) {
        destroyItemLegacy(container, position, object);
    }

    @Deprecated
    public void destroyItemLegacy(View container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdateLegacy(container);
    }

    @Deprecated
    public void finishUpdateLegacy(View container) {
    }

    public abstract boolean isViewFromObject(View view, Object obj);

    /**
     * Fraction of the container width one page takes; the default of 1.0 means a full-width page.
     */
    public float getPageWidth(int position) {
        return 1.0f;
    }

    public abstract int getItemPosition(Object object);

    void setViewObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public void notifyDataSetChanged() {
        synchronized (this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
