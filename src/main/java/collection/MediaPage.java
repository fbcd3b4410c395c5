package collection;

import items.MediaItem;

/**
 * A page of the media viewer.
 */
public interface MediaPage
{
    MediaItem getMedia();

    boolean isLoaded();
}
