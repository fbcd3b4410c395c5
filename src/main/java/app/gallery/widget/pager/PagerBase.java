package app.gallery.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** The base Pager used throughout the App. */
public abstract class PagerBase
{
    /**
     * Return the position of the specified item.
     * @param object The data item to identify.
     * @return The position of the specified item.
    */
    public abstract int getItemPosition(Object object);

    /** Get the number of views available in the pager. */
    public abstract int getCount();

    /**
     * Create the page of the pager at position.<br><br>
     * Return an object representing the page, it can be anything (e.g. a View),
     * the object will be referenced by the data context, and used to determine when changes have occurred.
     * @param position The position where a view will be created.
     * @param container The container in which the view will be created.
     * @return An object representing the page, this object is independent of the view itself.
    */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * Determine if a page view is associated with a key object.
     * @param page The view that will be reused.
     * @param object The object of the view, which can be anything.
     * @return A Boolean with the operation result.
     */
    public abstract boolean isViewFromObject(View page, Object object);

    /**
     * Destroy a view that is about to be obscured or buried in the view.<br><br>
     * The object should be removed from the container.
     * @param container The container from which the page will be removed.
     * @param position The position of the page to remove.
     * @param object The same object that was returned by {@link #instantiateItem(ViewGroup, int)}
     */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Observers notified of changes in the data set of a PagerBase. */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * A single observer kept apart from dataSetObservable. It is set only through
     * setDataSetObserver.
     */
    private DataSetObserver dataSetObserver;

    /** Notifies to the observers that the data set has been changed. */
    public void notifyDataSetChanged()
    {
        // This uses the same lock as setDataSetObserver, so a replacement made on another thread
        // is seen. The observer runs while the lock is held.
        synchronized (this)
        {
            if (dataSetObserver != null)
            {
                // The single observer is notified before the listeners registered on
                // dataSetObservable.
                dataSetObserver.onChanged();
            }
        }

        // Raises other dataset modified listeners
        dataSetObservable.notifyChanged();
    }

    /**
     * This replaces any previous observer, and passing null detaches it. Only classes in this
     * package can attach one.
     */
    void setDataSetObserver(DataSetObserver observer)
    {
        synchronized (this)
        {
            dataSetObserver = observer;
        }
    }
}
