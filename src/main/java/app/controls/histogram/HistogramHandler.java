package app.controls.histogram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ntv.NativeLibHistogram;

import preview.Preview;

import com.elnedor.cpd.R;

import display.DisplayInfo;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import res.Layout;
import views.ViewFinder;

import panelshutter.ShutterPanel;

import threads.ThreadUtils;

import prefs.PrefKeys;
import prefs.Prefs;

import menus.OptionsMenu;

import geometry.Size;

import ui.ViewHelper;
import res.ViewId;

/**
 * Handles shooting data from the native engine to draw the histogram.
 */
public final class HistogramHandler extends Handler implements Runnable, View.OnClickListener {
    /**
     * Shared lock object
     */
    private static final Object lock = new Object();
    /**
     * Shared histogram paths
     */
    private static final HistogramData pathHolder = new HistogramData();
    /**
     * Helper references
     */
    private static volatile WeakReference<HistogramView> viewRef = new WeakReference<>(null);
    /**
     * Data buffers
     */
    private static volatile IntBuffer lumaBuffer, redBuffer, greenBuffer, blueBuffer;
    /**
     * Helper Reference
     */
    private static Thread thread;
    /**
     * One instance serves as the main-thread handler, the worker runnable and the click listener.
     * release() drops it and start() creates a new one.
     */
    private static HistogramHandler instance;
    /**
     * Variables
     */
    private static volatile Size size;
    private static volatile float padding;
    private static volatile boolean enabled;
    /**
     * Non-zero means an update is pending. start() sets it and the worker zeroes it after each
     * pass, so start() calls made during a pass return early.
     */
    private static volatile long lastUpdateTime;
    /**
     * release() does not reset this, so the height policy carries over across stop() and start().
     */
    private static boolean compact = true;
    /**
     * Flags
     */
    private static boolean started;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch the view.
     */
    private HistogramHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Returns whether the histogram is enabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the histogram is enabled.
     */
    public static void setEnabled(final boolean value) {
        enabled = value;
    }


    /**
     * Stops the thread and releases the view references.
     */
    private static void release() {
        // Notify the native handler to stop
        NativeLibHistogram.enable(false);

        // Terminate the running thread
        ThreadUtils.terminate(thread, 3000);

        // Release references
        thread = null;
        started = false;
        lastUpdateTime = 0;
        size = null;

        // Detach view
        final HistogramView view = viewRef.get();
        if (view != null) {
            view.setOnClickListener(null);
            ViewHelper.detach(view);
            view.postInvalidate();
            viewRef.clear();
        }

        instance = null;
    }

    /**
     * Changes the height of the histogram policy.
     *
     * @param value The new value, as a boolean.
     */
    public static void setCompact(final boolean value) {
        // Avoid foolish mistakes
        try {
            // Update the status
            compact = value;

            final HistogramView view = viewRef.get();

            // Ignore changes if the histogram is not in screen
            if (view == null) {
                // The value is still stored, and start() applies it once the view is set up.
                return;
            }

            // Retrieve layout params
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            // Get the margin value with compact mode on or off
            final int newMargin = (int) ((compact ? 6 : 64) * view.getResources().getDisplayMetrics().density);

            // Update the new value only if it changes from the current
            if (newMargin != params.bottomMargin) {
                // Margin is 6 dp in compact mode and 64 dp otherwise, which is 18 or 192 px at
                // density 3. Params are only touched on a real change to avoid an extra layout
                // pass.
                params.bottomMargin = newMargin;
                view.setLayoutParams(params);
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Starts the histogram thread if not disabled.
     */
    public static void start(final Context context) {
        // Returns while a request is still pending or while the histogram is disabled.
        if (lastUpdateTime != 0 || !enabled) {
            return;
        }

        // This is set before the started check, so an already running worker picks up this
        // request.
        lastUpdateTime = System.currentTimeMillis();

        // The thread do not need to be restarted if it's running.
        if (!started) {
            try {
                // Tears down any leftover thread and view before a fresh start. This also zeroes
                // lastUpdateTime and instance.
                release();

                // Flag the thread as started
                started = true;

                // Get the histogram settings from the user.
                final int settings = Prefs.getInt(context, PrefKeys.Key.HISTOGRAM_TYPE, HistogramMode.LUMA.value);

                // Get the histogram type
                pathHolder.mode = switch (settings) {
                    case 0 -> HistogramMode.NONE;
                    case 1 -> HistogramMode.LUMA;
                    case 2 -> HistogramMode.RGB;
                    // Unknown stored values fall back to luma. With the NONE remap below, the mode
                    // here is only ever LUMA or RGB.
                    default -> HistogramMode.LUMA;
                };

                // Avoid to use other modes than the allowed ones
                if (pathHolder.mode == HistogramMode.NONE) {
                    pathHolder.mode = HistogramMode.LUMA;
                }

                if (instance == null) {
                    instance = new HistogramHandler();
                }

                // Must run before the thread starts, so size, padding and the buffers exist when
                // computePaths reads them.
                setup(context, instance);

                // Set the current histogram height policy
                setCompact(compact);

                // Create the thread instance
                thread = new Thread(instance);

                // Update the thread name accordant to the current mode
                thread.setName("histogram_" + (pathHolder.mode == HistogramMode.LUMA ? "luma" : "rgb"));

                // Set the thread priority to the lowest
                thread.setPriority(Thread.MIN_PRIORITY);

                // ...and start the thread
                thread.start();

                // Enable the native histogram callback
                NativeLibHistogram.enable(true);
            } catch (final Exception ignored) {
            }
        }
    }

    /**
     * Updates the histogram view with the input data
     *
     * @param degrees Orientation in degrees the view is turned to
     */
    public static void update(final Context context, final int degrees) {
        try {
            // Update the views references if needed
            HistogramView view = viewRef.get();
            if (view == null) {
                final ViewId widget = ViewId.HISTOGRAM;
                view = (HistogramView) ViewFinder.find(context, R.id.histogram);
                viewRef = new WeakReference<>(view);
            }

            view.rotate(degrees);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Flags the thread as stopped.
     */
    public static void stop() {
        try {
            // Cleared first, so later start() calls return early until setEnabled(true).
            enabled = false;
            release();
        } catch (final Exception ignored) {
        } finally {
            // Runs even if release() throws, so the view reference and instance are always
            // dropped.
            viewRef.clear();
            instance = null;
        }
    }

    /**
     * Prepares the native engine, the buffers and the histogram view
     *
     * @param context Application context
     * @param listener Click listener for the histogram view
     */
    private static void setup(final Context context, final View.OnClickListener listener) {
        // Apply the current enabled state
        NativeLibHistogram.enable(enabled);

        // Update native thread delay
        NativeLibHistogram.setDelay(200);

        final float density = context.getResources().getDisplayMetrics().density;

        // Compute the histogram width from the screen size
        final int largerSize = (int) Math.min(DisplayInfo.getMaxSide() / 7.0f, 72.0f * density);

        // Get aspect ratio for the histogram
        final float aspect = 2.0f;

        // Update histogram sizes
        size = new Size(largerSize, (int) (largerSize / aspect));
        // Padding is in pixels per side. At density 3 it is 9 px, 18 px on tablets and 11.25 px on
        // screens wider than 1000 px.
        padding = 3 * density;

        if (DisplayInfo.isTablet(context.getResources())) {
            padding *= 2f;
        } else if (DisplayInfo.getScreenWidth() > 1000) {
            padding *= 1.25f;
        }

        // Allocate space for the histograms
        if (lumaBuffer == null || redBuffer == null || greenBuffer == null || blueBuffer == null) {
            // Create capacity for 256 integers = 1024 bytes
            lumaBuffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            redBuffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            greenBuffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
            blueBuffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        }

        // Avoid to run with null arrays
        if (lumaBuffer == null || redBuffer == null || greenBuffer == null || blueBuffer == null) {
            // Turn off the engine
            NativeLibHistogram.enable(false);

            return;
        }

        // clear() only resets position and limit. These direct, native-order buffers are allocated
        // once, reused across starts, and keep their previous values.
        lumaBuffer.clear();
        redBuffer.clear();
        greenBuffer.clear();
        blueBuffer.clear();

        // Find the histogram view
        final ViewId widget = ViewId.HISTOGRAM;
        final HistogramView histogramView = (HistogramView) ViewFinder.find(context, R.id.histogram);
        histogramView.init(size.width, padding);
        histogramView.setOnClickListener(listener);
        // Show the histogram only after everything is ready
        histogramView.setVisibility(View.VISIBLE);
        // Send a layout redraw to match the size updates
        histogramView.requestLayout();
        histogramView.invalidate();

        viewRef = new WeakReference<>(histogramView);
    }

    /**
     * Updates the modes change for the histogram on click.
     *
     * @param view View being clicked.
     */
    @Override
    public void onClick(final View view) {
        // Avoid dynamic changes on not visible histogram
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // Disable the view at first
        view.setEnabled(false);
        // Avoid to update the values while the shutter panel is active
        if (enabled && !ShutterPanel.isActive()) {
            // A click in luma mode opens the options sheet and leaves the view disabled. A click
            // in RGB mode switches back to luma. No click path here switches to RGB.
            if (pathHolder.mode == HistogramMode.LUMA) {
                final int layoutValue = Layout.HISTOGRAM_OPTIONS.id;
                // Show the sheet for the current luminance mode
                final ViewGroup group = ViewHelper.getContainer(view.getContext());
                OptionsMenu.show(view.getContext(), group, true);
                // The view is left disabled here
                return;
            } else {
                // Update from the current RGB to luminance mode
                if (pathHolder.mode == HistogramMode.RGB) {
                    pathHolder.mode = HistogramMode.LUMA;

                    // Update the thread name
                    thread.setName("histogram_luma");
                }

                // Clear all buffers
                lumaBuffer.clear();
                // As above, clear() keeps the stored values and only resets the positions.
                redBuffer.clear();
                greenBuffer.clear();
                blueBuffer.clear();

                // Store the histogram mode setting
                Prefs.putInt(view.getContext(), PrefKeys.Key.HISTOGRAM_TYPE, pathHolder.mode.value);

                // Redraw the view with no data forced
                view.postInvalidate();
            }
        }

        // Enable the view on task end
        view.setEnabled(true);
    }

    /**
     * Passes the computed paths to the view on the main thread.
     */
    @Override
    public void handleMessage(final Message message) {
        // If the view is gone or hidden, queued path messages are dropped instead of being applied
        // later.
        try {
            // Reload the view accordant to the GUI references
            final HistogramView view = viewRef.get();

            // Check if the view still exists to set the proper histogram data
            if (message != null && view != null && view.getVisibility() == View.VISIBLE) {
                // obj is the worker's copy of pathHolder, which no other pass rewrites.
                view.setState((HistogramData) message.obj);
            } else {
                // Nothing is bound, drop the pending messages
                removeCallbacksAndMessages(null);
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Computes histogram data on a separated thread, retrieving the data from the native engine.
     */
    @Override
    public void run() {
        try {
            // Set a default looper delay
            long delay = 250L;

            // Infinite loop
            while (true) {
                // Try to wait until the next thread compute
                try {
                    // The first pass waits 250 ms and later passes wait 200 ms.
                    Thread.sleep(delay);
                } catch (final Exception ignored) {
                    // sleep clears the interrupt; keep it so the check below ends the thread
                    Thread.currentThread().interrupt();
                }

                while (true) {
                    // Exit the thread if interrupted
                    if (Thread.currentThread().isInterrupted()) {
                        removeCallbacksAndMessages(null);
                        return;
                    }

                    boolean interrupted;
                    try {
                        // Avoid to mess up with the current status
                        synchronized (lock) {
                            // No update requested, check again right away
                            if (lastUpdateTime == 0) {
                                // This continue re-enters the inner loop without sleeping.
                                continue;
                            }
                        }

                        // With no camera frames nothing is computed, but the request is still
                        // consumed below.
                        if (Preview.getFrameCount() > 0) {
                            computePaths();
                        }

                        // Flag the histogram data send
                        synchronized (lock) {
                            // Cleared only after the pass, so start() calls made during
                            // computation return early.
                            lastUpdateTime = 0;
                        }

                        interrupted = Thread.currentThread().isInterrupted();
                    } catch (final Exception ignored) {
                        // Retry right away on failure
                        continue;
                    }

                    // Exit the thread if interrupted
                    if (interrupted) {
                        removeCallbacksAndMessages(null);
                        return;
                    }

                    // Set a new delay
                    delay = 200L;
                    break;
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Updates the histogram drawing paths.
     */
    private void computePaths() {
        // Avoid to manage empty sizes
        if (size == null || size.width == 0 || size.height == 0
                || lumaBuffer == null || redBuffer == null || greenBuffer == null || blueBuffer == null) {
            return;
        }

        // Exit the method if interrupted
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // Compute the histogram paths accordant to the current type
        final int width = (int) (size.width - padding * 2);
        // Example: 216 x 108 with 9 px padding gives a 198 x 90 drawing area.
        final int height = (int) (size.height - padding * 2);

        final HistogramMode mode;

        // Grab histogram info
        synchronized (lock) {
            mode = pathHolder.mode;
        }

        // Check for the histogram type
        if (mode == HistogramMode.LUMA) {
            // Get processed histogram data
            NativeLibHistogram.createLuma(lumaBuffer, height);

            // Exit the method if interrupted
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // Horizontal step for each of the 256 values
            final float widthF = (width) / 256f;

            // Reset the current path
            pathHolder.luma.rewind();

            // Move the first point to the bottom left
            pathHolder.luma.moveTo(0, height);

            // Bin n sits at x = n * width / 256, about 0.77 px apart for width 198. y is height
            // minus the value, so values are pixel heights above the bottom edge.
            for (int n = 0; n < 256; n++) {
                // Add a point accordantly to the Y axis translation
                pathHolder.luma.lineTo(n * widthF, height - lumaBuffer.get(n));

                // Exit the method if interrupted
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }

            // setLastPoint moves the bin 255 point instead of appending one, so the curve ends at
            // (width, height). offset shifts only horizontally.
            if (!Thread.currentThread().isInterrupted()) {
                // Add to the end the end point to close the path in the bottom
                pathHolder.luma.setLastPoint(width, height);

                // Shift by the padding
                pathHolder.luma.offset(padding, 0);
            }
        } else if (mode == HistogramMode.RGB) {
            // Example: height 90 gives third 30 and baselines blue 202, green 142, red 82, each 2
            // * third apart. The native call receives third where createLuma receives height.
            final int third = height / 3;

            // Get processed histogram data
            NativeLibHistogram.createRGB(redBuffer, greenBuffer, blueBuffer, third);

            // Exit the method if interrupted
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // Baselines for the stacked histograms
            final int bEnd = (int) (height * 2.25f);
            final int gEnd = bEnd - third * 2;
            final int rEnd = bEnd - third * 4;

            // Reset the current path
            pathHolder.red.rewind();
            pathHolder.green.rewind();
            pathHolder.blue.rewind();

            // Move the first points to each baseline
            pathHolder.red.moveTo(0, rEnd);
            pathHolder.green.moveTo(0, gEnd);
            pathHolder.blue.moveTo(0, bEnd);

            // Horizontal step for each of the 256 values
            final float widthF = ((width)) / 256f;

            // Populate all the histogram buffers
            for (int n = 0; n < 256; n++) {
                // Add a point accordantly to the Y axis translation
                final float nWidth = n * widthF;

                // Each channel rises from its own baseline, as the luma curve does from height.
                pathHolder.red.lineTo(nWidth, rEnd - redBuffer.get(n));
                pathHolder.green.lineTo(nWidth, gEnd - greenBuffer.get(n));
                pathHolder.blue.lineTo(nWidth, bEnd - blueBuffer.get(n));

                // Exit the method if interrupted
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }

            // Same setLastPoint rule: each curve's last point is moved onto its own baseline at x
            // = width.
            if (!Thread.currentThread().isInterrupted()) {
                // Add to the end the end point to close the path in the bottom
                pathHolder.red.setLastPoint(width, rEnd);
                pathHolder.green.setLastPoint(width, gEnd);
                pathHolder.blue.setLastPoint(width, bEnd);

                pathHolder.red.offset(padding, 0);
                pathHolder.green.offset(padding, 0);
                pathHolder.blue.offset(padding, 0);
            }
        }

        // Exit the method if interrupted
        if (Thread.currentThread().isInterrupted()) {
            // An interrupted pass returns before this point, so no message is sent and the paths
            // may be only partly rebuilt.
            return;
        }

        // Send the histogram data to the main thread for the correct draw
        try {
            // A copy is sent, so the view never reads the paths that the next pass rewrites.
            final HistogramData copy = new HistogramData();
            copy.set(pathHolder);
            sendMessage(obtainMessage(0, copy));
        } catch (final Exception ignored) {
        }
    }

    /**
     * Attempt to update the histogram to the current view.
     */
    public static void refresh() {
        try {
            final HistogramView view = viewRef.get();
            if (view != null) {
                // invalidate() must run on the UI thread, so refresh() must be called from there.
                view.invalidate();
            }
        } catch (final Exception ignored) {
        }
    }
}
