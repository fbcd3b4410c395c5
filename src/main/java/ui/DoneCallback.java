package ui;

/**
 * Called when a task is done.
 */
public interface DoneCallback
{
    void onDone();
}
