/*
 * Keeps the selected effect id and the on-screen effects strip, a RecyclerList of effect
 * thumbnails, in static state. The one instance exists only to serve as the strip's click
 * listener; restoreEffect creates it and release drops it. restoreEffect loads the saved id,
 * setEnabled shows or hides the strip and attaches an adapter, setEffect applies an id on a
 * background task, and item clicks either select an effect or toggle a favourite. Outside extended
 * mode the little-planet effect id is always swapped for the default one.
 */
package app.filters.effects;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import androidx.annotation.NonNull;

import app.controls.RecyclerList.RecyclerList;
import app.ntv.NativeLibEffects;
import app.ntv.NativeLibLittlePlanet;

import com.elnedor.cpd.R;

import license.LicenseState;

import panelshutter.SliderPanel;

import engine.EffectParams;

public class FilterEffectsController implements RecyclerList.OnItemClickListener {
    /**
     * Read from the native effects library in the static initializer below; it is the fallback for
     * every reset and validation.
     */
    public static final Integer defaultEffectId;
    private static FilterEffectsController instance;
    /**
     * Volatile because applyEffect reads and writes this state on a TaskRunner thread while UI
     * code uses it too.
     */
    private static volatile boolean active;
    private static volatile int currentEffectId;
    /**
     * Two cached adapters: stripAdapter for favourites mode and fallbackAdapter for the full list.
     * attachAdapter picks one, and release clears both.
     */
    private static EffectsAdapter fallbackAdapter;
    private static EffectsAdapter stripAdapter;


    public static void release(@NonNull Context context) {
        // Clearing active first makes refreshStrip and reloadStrip return early from now on. A
        // later strip needs restoreEffect to run again to recreate the instance.
        active = false;
        if (instance == null)
            return;

        final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
        final RecyclerList list = (RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders);
        ui.ViewHelper.hide(list);
        list.setData(null);
        fallbackAdapter = null;
        stripAdapter = null;
        instance = null;
        FilterEffectThumbView.clearCache();
    }

    /**
     * Enable/disable the effects strip
     */
    public static void setEnabled(@NonNull Context context, final boolean enabled) {
        try {

            final boolean APIenabled = start.AppFlags.effectsApiEnabled;

            // A call that changes nothing returns at once, so panel events fire only on a real
            // toggle. The finally block still runs.
            if (active == enabled)
                return;

            if (enabled) {
                panels.PanelEvents.onEffectsShown(context, Boolean.FALSE);
            } else {
                panels.PanelEvents.onEffectsHidden(context, Boolean.TRUE);
            }

            // When turning off, the adapter is detached before the list is hidden.
            if (active && !enabled) {
                final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
                ((RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders)).setData(null);
            }

            active = enabled;

            final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
            final RecyclerList list = (RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders);

            if (!enabled) {
                ui.ViewHelper.hide(list);
                return;
            }

            // Priority is raised for the setup. The finally block sets NORM_PRIORITY on every
            // exit, including the early returns and exceptions.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

            // attachAdapter passes the instance as click listener, so restoreEffect should have
            // run before this.
            attachAdapter(list);

            if (favorites.FavoriteEffects.isEnabled() && SliderPanel.isShown())
                SliderPanel.setSlidersEnabled(context, EffectParams.hasSliders(context));


            // Items are square, using the thumbnail size for both width and height.
            final int thumbSize = sizing.ThumbMetrics.getThumbSize(context.getResources());
            list.setItemSize(thumbSize, thumbSize);

            // Runs after the adapter is attached, so the scroll position refers to the adapter
            // just set.
            updateSelection(list);

            indicators.EffectIndicator.update(context);

            list.setVisibility(View.VISIBLE);
            list.bringToFront();

        } catch (Exception e) {
        } finally {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
    }

    public static void persistEffect(@NonNull Context context, int effectId) {
        // In temporary or extended mode the chosen effect is not stored.
        if (features.AppMode.isTemporary() || features.AppMode.isExtended())
            return;

        prefs.Prefs.putInt(context, prefs.PrefKeys.Key.EFFECT_ID, effectId);
    }

    public static void refreshStrip(@NonNull Context context) {
        if (instance == null || !active)
            return;

        try {
            final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
            final RecyclerList list = (RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders);
            list.refreshAdapter();
        } catch (Exception e) {
        }
    }

    static {
        defaultEffectId = NativeLibEffects.getDefaultEffectId();
        currentEffectId = defaultEffectId;
    }

    public static int getCurrentEffectId(@NonNull Context context) {
        // The getter also normalizes: outside extended mode a little-planet id is replaced through
        // setCurrentEffect with the default.
        if (!features.AppMode.isExtended() && currentEffectId == NativeLibLittlePlanet.getEffectId())
            setCurrentEffect(context, defaultEffectId);

        return currentEffectId;
    }

    private static void setCurrentEffect(@NonNull Context context, int effectId) {
        // Only this branch persists, so the saved preference stops pointing at little planet.
        // Other ids change just the in-memory value.
        if (!features.AppMode.isExtended() && effectId == NativeLibLittlePlanet.getEffectId()) {
            currentEffectId = defaultEffectId;
            persistEffect(context, currentEffectId);
        } else
            currentEffectId = effectId;
    }

    public static void setEffect(@NonNull Context context, final int effectId) {
        // The weak reference keeps the queued task from holding the Context. If the Context is
        // collected first, applyEffect does nothing.
        final java.lang.ref.WeakReference<Context> weakContext = new java.lang.ref.WeakReference<>(context);
        threads.TaskRunner.run(
                () -> applyEffect(effectId, weakContext),
                "FilterEffectsController.setEffect", 0);
    }

    /**
     * Invalid ids are ignored. Otherwise the order is local id, then engine, then strip refresh, then the indicator.
     */
    static void applyEffect(final int effectId, @NonNull final java.lang.ref.WeakReference<Context> weakContext) {
        try {
            // An invalid id returns before any state changes.
            if (!NativeLibEffects.isValidEffectId(effectId)) {
                "Invalid EffectId: ".concat(Integer.toString(effectId));
                return;
            }

            final Context context = weakContext.get();
            if (context != null) {
                setCurrentEffect(context, effectId);
                engine.EffectEngine.setEffect(effectId, true);
                refreshStrip(context);
                indicators.EffectIndicator.update(context);
            }
        } catch (Exception e) {
        }
    }

    public static void resetEffect(@NonNull final Context context, final boolean staterefresh) {
        // The effect is applied asynchronously, while the scroll below is posted right away. The
        // two are not ordered relative to each other.
        setEffect(context, defaultEffectId);

        if (active && staterefresh) {
            final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
            final RecyclerList list = (RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders);
            if (list.getAdapter() == null)
                return;

            final java.lang.ref.WeakReference<RecyclerList> weakList = new java.lang.ref.WeakReference<>(list);
            list.post(new ScrollToTopTask(weakList));
        }
    }

    /**
     * Synchronized on the class. Re-attaching may swap between the favourites and full-list
     * adapters if the favourites mode changed.
     */
    public static synchronized void reloadStrip(@NonNull Context context) {
        if (!active)
            return;

        try {
            final res.ViewId control = res.ViewId.FILTERS_STRIP_EFFECTS_BORDERS;
            final RecyclerList list = (RecyclerList) views.ViewFinder.find(context, R.id.filters_strip_effects_borders);
            attachAdapter(list);
            refreshStrip(context);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onItemClick(@NonNull RecyclerList list, @NonNull View view, final int pos, final boolean longClick) {
        // Returning false while the engine is busy ignores the click. The list is disabled while a
        // click is handled and enabled again at the end.
        if (engine.EffectEngine.isBusy())
            return false;

        final Context parentContext = list.getContext();
        final boolean APIenabled = start.AppFlags.effectsApiEnabled;
        list.setClickable(false);
        list.setEnabled(false);

        if (longClick) {
            // long press toggles the effect in the favourites
            try {
                final int id = view.getId();

                // Action items are never toggled as favourites.
                if (!favorites.FavoriteEffects.isActionItem(id)) {

                    if (favorites.FavoriteEffects.contains(id))
                        favorites.FavoriteEffects.remove(view.getContext(), id);
                    else
                        favorites.FavoriteEffects.add(view.getContext(), id);

                    try {
                        final Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null)
                            vibrator.vibrate(25L);
                    } catch (Exception e) {
                    }

                    // The adapter is notified only in favourites mode, where the toggle changes
                    // the shown items.
                    if (favorites.FavoriteEffects.isEnabled())
                        if (stripAdapter != null)
                            stripAdapter.notifyDataSetChanged();

                    // Saving then loading makes the in-memory favourites match what was stored.
                    favorites.FavoriteEffects.save(view.getContext());
                    favorites.FavoriteEffects.load(view.getContext());

                    refreshStrip(view.getContext());
                }
            } catch (Exception e) {
            }
        } else {
            final int id = view.getId();

            final Context context = view.getContext();
            final int screenMode = views.ScreenState.mode;
            boolean playMorphAnimation = true;

            // With a restricted license, a disallowed id shows the upgrade prompt and skips
            // selection, animation and indicator update. An allowed id records whether a
            // non-default effect is now applied.
            if (LicenseState.isRestricted()) {
                if (!access.EffectAccess.isAllowed(id)) {
                    access.EffectAccess.showUpgrade(
                            context,
                            ui.ViewHelper.getContainer(context),
                            true
                    );
                    playMorphAnimation = false;
                } else {
                    final boolean lim = id != defaultEffectId;
                    app.interact.drawing.DrawingState.setEffectApplied(context, lim);
                }
            }

            if (playMorphAnimation) {
                animation.EffectMorph.play(view.getContext());

                //Effect selection
                if (favorites.FavoriteEffects.isActionItem(id)) {
                    favorites.FavoritesMenu.show(view.getContext());
                } else {

                    // Order: local id, scroll, engine, adapter redraw, then preview refresh.
                    setCurrentEffect(list.getContext(), id);
                    list.scrollToItem(pos);
                    engine.EffectEngine.setEffect(id, true);
                    list.refreshAdapter();

                    render.PreviewRefresh.request(list.getContext());

                    if (SliderPanel.isShown()) {
                        SliderPanel.setSlidersEnabled(list.getContext(), EffectParams.hasSliders(view.getContext()));
                    }
                }

                indicators.EffectIndicator.update(view.getContext());
            }
        }

        list.setClickable(true);
        list.setEnabled(true);

        return true;
    }

    public static void restoreEffect(@NonNull Context context) {
        // Creates the click-listener instance that attachAdapter hands to new adapters.
        if (instance == null)
            instance = new FilterEffectsController();

        // Basic quality mode forces the default and skips both the favourites load and the saved
        // preference.
        if (app.quality.QualityController.isBasicMode()) {
            setCurrentEffect(context, defaultEffectId);
            return;
        }
        else favorites.FavoriteEffects.load(context);


        setCurrentEffect(context, prefs.Prefs.getInt(context, prefs.PrefKeys.Key.EFFECT_ID, defaultEffectId));


        // Validation runs after loading. In favourites mode a saved id missing from the
        // favourites, say 7, falls back to the default.
        if (!NativeLibEffects.isValidEffectId(getCurrentEffectId(context)))
            setCurrentEffect(context, defaultEffectId);

        if (favorites.FavoriteEffects.isEnabled()) {
            if (!favorites.FavoriteEffects.contains(getCurrentEffectId(context)))
                setCurrentEffect(context, defaultEffectId);
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Chooses the adapter for the current favourites mode and reloads favourites in that mode. It
     * then takes the current id from the engine, so the strip follows what the engine shows, not
     * the saved preference.
     */
    private static void attachAdapter(@NonNull RecyclerList list) {
        EffectsAdapter adapter;

        if (favorites.FavoriteEffects.isEnabled()) {
            if (stripAdapter == null) {
                adapter = new EffectsAdapter(list.getContext(), instance);
                stripAdapter = adapter;
            } else adapter = stripAdapter;

            favorites.FavoriteEffects.load(list.getContext());
        } else {
            if (fallbackAdapter == null) {
                adapter = new EffectsAdapter(list.getContext(), instance);
                fallbackAdapter = adapter;
            } else adapter = fallbackAdapter;
        }

        list.setData(adapter);
        adapter.notifyDataSetChanged();

        final int effectId = engine.EffectEngine.getEffectId();

        setCurrentEffect(list.getContext(), effectId);
        list.requestLayout();
    }

    /**
     * In favourites mode the position is the id's index in the favourites. Otherwise a default or
     * invalid id goes to position 0 and any other id to its place in EffectList.
     */
    private static void updateSelection(@NonNull RecyclerList list) {
        final int effectId = getCurrentEffectId(list.getContext());
        final int select;

        if (favorites.FavoriteEffects.isEnabled())
            select = favorites.FavoriteEffects.indexOf(effectId);
        else
            select = effectId != defaultEffectId && NativeLibEffects.isValidEffectId(effectId) ? EffectList.positionOf(effectId) : 0;

        list.scrollToItem(select);
    }

    public static boolean isDefaultEffect(@NonNull Context context) {
        // Compares after getCurrentEffectId's normalization, so a little-planet id outside
        // extended mode counts as the default.
        return getCurrentEffectId(context) == defaultEffectId;
    }
}
