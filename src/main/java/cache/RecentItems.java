package cache;

import java.util.ArrayDeque;

/**
 * The last items added, up to a capacity; past it the oldest is dropped.
 */
public final class RecentItems<T>
{
    private final int capacity;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public RecentItems(final int capacity)
    {
        this.capacity = capacity;
    }

    public boolean contains(final T item)
    {
        return items.contains(item);
    }

    public void add(final T item)
    {
        items.addLast(item);
        if (items.size() > capacity)
        {
            items.removeFirst();
        }
    }
}
