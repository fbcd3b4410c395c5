package collection;

/**
 * Told of a tap on a media page (not on its play button).
 */
public interface MediaActionsListener
{
    void onMediaClick(MediaPage page);
}
