package app.controls.histogram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ntv.NativeLibHistogram;

import com.elnedor.cpd.R;

import res.ViewId;
import ui.ViewHelper;

import display.DisplayInfo;

import geometry.Size;

import menus.OptionsMenu;

import preview.Preview;

import prefs.PrefKeys;
import prefs.Prefs;

import panelshutter.ShutterPanel;

import threads.ThreadUtils;

import res.Layout;
import views.ViewFinder;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * One instance is the click listener, the worker Runnable and a main-looper Handler. The worker
 * builds paths off the UI thread and posts a copy of the shared HistogramData, which handleMessage passes to
 * the view on the main thread. All state is static, so only one histogram exists at a time.
 */
public final class HistogramController extends Handler implements Runnable, View.OnClickListener {

    /**
     * Defines if the histogram is enable and should be displayed.
     */
    private static volatile boolean enabled;

    /**
     * Defines the viewRef reference to update.
     */
    private static volatile WeakReference<HistogramView> viewRef = new WeakReference<>(null);

    /**
     * View frame used by the histogram component.
     */
    private static volatile Size layout;

    /**
     * Lock used to update Histogram in view.
     */
    private static final Object lock = new Object();

    /**
     * Thread for calculating pending update.
     */
    private static Thread workerThread;

    /**
     * Timestamp variable used to check if there's a pending update that need to be posted.
     */
    private static volatile long pendingSince;

    /**
     * Shared histogram data.
     */
    private static final HistogramData data = new HistogramData();

    /**
     * Flag used to check if the histogram has been set.
     */
    private static boolean initialized;

    /**
     * Factor used to scale the histogram.
     */
    private static volatile float scale;

    /**
     * Integer buffer reference used to store data for Luma mode.
     */
    private static volatile IntBuffer lumaBuffer;

    /**
     * Integer buffer reference used to store red channel data for RGB mode.
     */
    private static volatile IntBuffer redBuffer;

    /**
     * Integer buffer reference used to store green channel data for RGB mode.
     */
    private static volatile IntBuffer greenBuffer;

    /**
     * Integer buffer reference used to store blue channel data for RGB mode.
     */
    private static volatile IntBuffer blueBuffer;

    /**
     * Last 'compact' setting, reapplied after each setup.
     */
    private static boolean compact = true;

    /**
     * Setup the histogram in view.
     */
    private static void setup(final Context activity, final View.OnClickListener clickCallback) {
        NativeLibHistogram.enable(enabled);
        NativeLibHistogram.setDelay(200);

        float sizeBounds = DisplayInfo.getMaxSide();
        final float density = activity.getResources().getDisplayMetrics().density;
        // The square unit is capped by the screen bound and by 72 dp. For a bound of 1080 at
        // density 3 this gives min(154, 216) = 154, so layout is 154 x 77.
        final int unitSize = (int) Math.min(sizeBounds / 7, 72 * density);
        layout = new Size(unitSize, unitSize / 2);
        // At density 3 the scale starts at 9. It becomes 18 on a tablet, or 11.25 on a screen
        // wider than 1000.
        scale = 3.0f * density;

        // Adjust the scale factor to the screen
        if (DisplayInfo.isTablet(activity.getResources())) {
            scale *= 2.0f;
        } else if (DisplayInfo.getScreenWidth() > 1000) {
            scale *= 1.25f;
        }

        // Allocate integer buffers to populate histogram data on native side
        if ((lumaBuffer == null) || (redBuffer == null) || (greenBuffer == null) || (blueBuffer == null)) {
            // There are 256 bins of 4-byte ints, so each buffer is 1024 bytes. Direct buffers in
            // native byte order let the native library fill the counts that get(i) reads here.
            int size = 256 * 4; // Bytes for int buffer
            lumaBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asIntBuffer();
            redBuffer   = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asIntBuffer();
            greenBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asIntBuffer();
            blueBuffer  = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asIntBuffer();
        }

        if ((lumaBuffer == null) || (redBuffer == null) || (greenBuffer == null) || (blueBuffer == null)) {
            // Disable histogram if no buffers
            NativeLibHistogram.enable(false);
            return;
        }

        // Clear stale histogram data to force refresh
        lumaBuffer.clear();
        redBuffer.clear();
        greenBuffer.clear();
        blueBuffer.clear();

        final ViewId component = ViewId.HISTOGRAM;
        final HistogramView histogramView = (HistogramView) ViewFinder.find(activity, R.id.histogram);
        histogramView.init(layout.width, scale);
        histogramView.setOnClickListener(clickCallback);
        histogramView.setVisibility(View.VISIBLE);
        histogramView.requestLayout();
        histogramView.invalidate();

        // Save a weak reference to the view instance
        viewRef = new WeakReference<>(histogramView);

    }

    /**
     * Updates the histogram path reference to display the new data.
     */
    private void updatePath() {
        // Check preconditions to proceed
        if ((layout == null) || (layout.width == 0) ||
            (layout.height == 0)) {

            return;
        }
        if ((lumaBuffer == null) || (redBuffer == null) || (greenBuffer == null) || (blueBuffer == null)) {
            return;
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // Calculate inner margin
        final int innerMarginH = (int) (layout.width - scale * 2);
        final int innerMarginV = (int) (layout.height - scale * 2);
        final HistogramData newData;
        final HistogramMode localTypeRef;

        // Retrieve current data and type
        synchronized (lock) {
            newData = data;
            localTypeRef = newData.mode;
        }

        // Update histogram path based on the selected type
        if (localTypeRef == HistogramMode.LUMA) {
            // Calc native histogram data for Luma
            NativeLibHistogram.createLuma(lumaBuffer, innerMarginV);
            // Interrupt checks after the native call and after each bin let release stop the
            // worker quickly, without posting a half-built path.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // Update path
            final float step = innerMarginH / 256.0f;
            final int bottom = innerMarginV;
            newData.luma.rewind();
            newData.luma.moveTo(0.0f, bottom); // Start

            float posX;
            int value;
            for (int i = 0; i < 256; i++) {
                posX = i * step;
                // Y grows downward, so the count is subtracted from the baseline to draw taller
                // bins higher.
                value = bottom - lumaBuffer.get(i);
                newData.luma.lineTo(posX, value);
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }

            // Close path
            newData.luma.setLastPoint(innerMarginH, bottom); // End
            newData.luma.offset(scale, 0.0f);
        } else if (localTypeRef == HistogramMode.RGB) {
            // Calc native histogram data for each component
            final int stepV = innerMarginV / 3;
            NativeLibHistogram.createRGB(redBuffer, greenBuffer, blueBuffer, stepV);
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // Update paths
            final float step = innerMarginH / 256.0f;
            // Baselines are stacked from bottom to top as blue, green, red, each two channel
            // heights apart. With innerMarginV 54: stepV is 18, blue is 121, green is 85 and red
            // is 49.
            final int offsetV = (int) (innerMarginV * 2.25f); // Bottom for Blue
            final int topG = offsetV - (stepV * 2); // Top for Green
            final int topR = topG - (stepV * 2); // Top for Red
            newData.red.rewind();
            newData.red.moveTo(0.0f, topR); // Start Red
            newData.green.rewind();
            newData.green.moveTo(0.0f, topG); // Start Green
            newData.blue.rewind();
            newData.blue.moveTo(0.0f, offsetV); // Start Blue

            float posX;
            for (int i = 0; i < 256; i++) {
                posX = i * step;
                newData.red.lineTo(posX, topR - redBuffer.get(i));
                newData.green.lineTo(posX, topG - greenBuffer.get(i));
                newData.blue.lineTo(posX, offsetV - blueBuffer.get(i));
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
            }

            // Close path
            newData.red.setLastPoint(innerMarginH, topR); // End Red
            newData.green.setLastPoint(innerMarginH, topG); // End Green
            newData.blue.setLastPoint(innerMarginH, offsetV); // End Blue
            newData.red.offset(scale, 0.0f);
            newData.green.offset(scale, 0.0f);
            newData.blue.offset(scale, 0.0f);
        }

        // Post message
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        try {
            // A copy of the shared data is sent, so the view never reads the paths that the worker
            // rewrites next.
            final HistogramData copy = new HistogramData();
            copy.set(data);
            sendMessage(obtainMessage(0, copy));
        } catch (final Exception ignored) { }

    }

    /**
     * Start the histogram processing.
     */
    public static void start(final Context activity) {
        // A non-zero pendingSince marks a request for the worker. start does nothing while one is
        // pending or while the histogram is disabled.
        if (pendingSince == 0 && enabled) {
            pendingSince = System.currentTimeMillis();
            // Setup histogram inside view (only once)
            if (!initialized) {
                try {
                    // This stops any previous worker and unbinds the view first. release clears
                    // initialized, so the flag is set again after it.
                    release();
                    initialized = true; // For next call
                    // Read histogram mode, LUMA by default
                    final int savedMode = Prefs.getInt(
                            activity, PrefKeys.Key.HISTOGRAM_TYPE, HistogramMode.LUMA.value);
                    // Stored values 0, 1 and 2 map to NONE, LUMA and RGB. Any other value, and
                    // NONE, fall back to LUMA, so the worker always has a mode to draw.
                    switch (savedMode) {
                        case 0: data.mode = HistogramMode.NONE; break;
                        case 1: data.mode = HistogramMode.LUMA; break;
                        case 2: data.mode = HistogramMode.RGB; break;
                        default: data.mode = HistogramMode.LUMA; break;
                    }
                    if (data.mode == HistogramMode.NONE) {
                        data.mode = HistogramMode.LUMA;
                    }
                    if (instance == null) instance = new HistogramController();
                    // setup must run before setCompact, because setCompact needs the view
                    // reference that setup stores.
                    setup(activity, instance);
                    // Reapply 'compact' setting because the layout has been reset with 'setup()' function
                    setCompact(compact);
                    workerThread = new Thread(instance);
                    workerThread.setName("histogram_" + ((data.mode == HistogramMode.LUMA) ? "luma" : "rgb"));
                    workerThread.setPriority(Thread.MIN_PRIORITY);
                    workerThread.start();
                    // The native side is enabled only once the worker thread is running.
                    NativeLibHistogram.enable(true);
                } catch (final Exception ignored) { }
            }
        }
    }

    /**
     * Updates the histogram with the new frame information and notifies the histogram to update.
     */
    public static void update(final Context activity, int degrees) {
        try {
            // The view is held weakly. If it has been collected, it is looked up again by id
            // before scheduling.
            HistogramView histogramView = viewRef.get();
            if (histogramView == null) {
                final ViewId component = ViewId.HISTOGRAM;
                histogramView = (HistogramView) ViewFinder.find(activity, R.id.histogram);
                viewRef = new WeakReference<>(histogramView);
            }
            histogramView.rotate(degrees);
        } catch (final Exception ignored) { }
    }

    /**
     * Click the histogram to change the type of representation.
     */
    @Override
    public void onClick(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // The view is disabled while a tap is handled, so repeated taps are ignored.
        view.setEnabled(false);

        // Allow process only if histogram is enabled and the app is not busy
        if (enabled && !ShutterPanel.isActive()) {
            final HistogramData newData = data;
            final HistogramMode localTypeRef = newData.mode;
            // In LUMA mode a tap opens the histogram options menu instead of switching modes.
            if (localTypeRef == HistogramMode.LUMA) {
                // Last mode in loop, reopen the menu options. Load menu resource with the menu options.
                final int menuResource = Layout.HISTOGRAM_OPTIONS.id;
                // Show the options menu in the component container
                ViewGroup group = ViewHelper.getContainer(view.getContext());
                OptionsMenu.show(view.getContext(), group, true);
                return;
            } else {
                // Change histogram mode
                if (localTypeRef == HistogramMode.RGB) {
                    // From RGB a tap returns to LUMA, and the worker's thread name is updated to
                    // match.
                    newData.mode = HistogramMode.LUMA;
                    workerThread.setName("histogram_luma");
                } // RGB

                // Clear stale histogram data and force a refresh when the view is posted (invoked)
                lumaBuffer.clear();
                redBuffer.clear();
                greenBuffer.clear();
                blueBuffer.clear();

                // Save histogram mode
                Prefs.putInt(view.getContext(), PrefKeys.Key.HISTOGRAM_TYPE, newData.mode.value);
                // Invalidate histogram
                view.postInvalidate();
            }

        }

        view.setEnabled(true);

    }

    /**
     * Shared instance used as click listener and worker.
     */
    private static HistogramController instance;

    /**
     * Private worker constructor.
     */
    private HistogramController() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // calls sendMessage.
        super(Looper.getMainLooper());
    }

    /**
     * Request histogram UI invalidation.
     */
    public static void invalidate() {
        try {
            HistogramView histogramView = viewRef.get();
            if (histogramView != null) {
                histogramView.invalidate();
            }
        } catch (final Exception ignored) { }
    }

    /**
     * Indicate if the histogram is currently enabled.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Change the settings of the histogram display.
     */
    public static void setCompact(final boolean setCompact) {
        try {
            // Save setting for future resets
            compact = setCompact;
            // Update layout margin settings
            HistogramView histogramView = viewRef.get();
            if (histogramView == null) {
                return;
            }
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) histogramView.getLayoutParams();
            // The bottom margin is 6 dp when compact and 64 dp otherwise, which is 18 or 192 px at
            // density 3. The params are reset only when the margin changes, which avoids a
            // needless relayout.
            int sizeDip = setCompact ? 6 : 64;
            int marginDp = (int) (sizeDip * histogramView.getResources().getDisplayMetrics().density);
            if (marginDp != layout.bottomMargin) {
                layout.bottomMargin = marginDp;
                histogramView.setLayoutParams(layout);
            }
        } catch (final Exception ignored) { }
    }

    /**
     * Release histogram resources.
     */
    private static void release() {
        // Native updates stop before the worker is terminated, which waits up to 3000. Resetting
        // pendingSince and layout makes a later start reinitialize, and makes updatePath return
        // early.
        NativeLibHistogram.enable(false);
        ThreadUtils.terminate(workerThread, 3000);
        workerThread = null;
        pendingSince = 0;
        layout = null;
        initialized = false;
        // Unbind view
        HistogramView histogramView = viewRef.get();
        if (histogramView != null) {
            histogramView.setOnClickListener(null);
            ViewHelper.detach(histogramView);
            histogramView.postInvalidate();
            viewRef.clear(); // Clear WeakReference
        }
        instance = null;
    }

    public static void setEnabled(final boolean en) {
        enabled = en;
    }

    public static void stop() {
        try {
            enabled = false;
            release();
        } catch (final Exception ignored) {
            // Do nothing
        } finally {
            // This runs in finally, so the view reference and the instance are dropped even if
            // release throws.
            viewRef.clear();
            instance = null;
        }
    }

    /* Handler */

    @Override
    public void handleMessage(final Message msg) {
        try {
            final HistogramView histogramView = viewRef.get();
            // When the view is gone or hidden, queued messages are dropped rather than delivered.
            if ((msg != null) && (histogramView != null) &&
                    (histogramView.getVisibility() == View.VISIBLE)) {
                histogramView.setState((HistogramData) msg.obj);
            } else {
                // Remove pending messages
                removeCallbacksAndMessages(null);
            }
        } catch (final Exception ignored) { }
    }

    /* Runnable */

    @Override
    public void run() {
        try {
            // The first check waits 250 ms. Later passes wait 200 ms.
            long timeout = 250;
            while (true) {
                try {
                    Thread.sleep(timeout);
                } catch (final Exception ignored) { Thread.currentThread().interrupt(); }
                // Check for a pending refresh until one has been processed
                while (true) {
                    // Check if the thread should exit
                    if (Thread.currentThread().isInterrupted()) {
                        removeCallbacksAndMessages(null);
                        return;
                    }
                    try {
                        synchronized (lock) {
                            if (pendingSince == 0) {
                                continue;
                            }
                        }
                        // Paths are built only after the preview has produced at least one frame.
                        if (Preview.getFrameCount() > 0) {
                            // Update histogram path
                            updatePath();
                        }
                        // This is cleared even when no preview frame exists yet, so one request
                        // leads to at most one redraw.
                        synchronized (lock) {
                            pendingSince = 0;
                        }
                    } catch (final Exception ex) {
                        continue;
                    }
                    // Check if the thread should exit
                    if (Thread.currentThread().isInterrupted()) {
                        removeCallbacksAndMessages(null);
                        return;
                    }
                    // Wait timeout before the next check
                    timeout = 200;
                    break;
                }
            }
        } catch (final Exception ignored) { }
    }
}
