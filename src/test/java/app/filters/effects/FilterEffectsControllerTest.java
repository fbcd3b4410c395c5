/*
 * Starts the camera screen, with or without the cameringo_incognito extra, and opens the effects
 * strip through the filters action. It checks how taps and long presses on the strip's rows change
 * the chosen effect, the effect engine, the favourites and the strip's scroll. Rows are found by a
 * view id equal to the effect id, and layOut must run after each change so the RecyclerList has
 * laid-out children to find and count. Each test tears its own controllers down; the incognito
 * test shows a saved effect surviving restarts while a choice made in incognito is not kept.
 */
package app.filters.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.controls.RecyclerList.RecyclerList;

import com.elnedor.cameringo.Main;
import com.elnedor.cpd.R;

import engine.EffectEngine;

import favorites.FavoriteEffects;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The effects strip on the started camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterEffectsControllerTest
{
    private static ActivityController<Main> start(final boolean incognito)
    {
        // The boolean extra decides whether choices made on this screen are saved.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .putExtra("cameringo_incognito", incognito);
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    /** Lays the screen out at 320 x 480 px and lets queued work and animations run. */
    private static RecyclerList layOut(final Main main)
    {
        // An exact 320 x 480 px layout gives the list a size so it lays out child rows before they
        // are looked up.
        final View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);
        // One second of looper time lets queued work and strip animations settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.findViewById(R.id.filters_strip_effects_borders);
    }

    private static RecyclerList showStrip(final Main main)
    {
        main.findViewById(R.id.action_filters).performClick();
        return layOut(main);
    }

    @Test
    public void filtersActionShowsTheStripWithTheEffects()
    {
        final ActivityController<Main> controller = start(false);
        final RecyclerList list = showStrip(controller.get());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The strip holds one row beyond the effects; the favourites test reaches it by scrolling
        // to the last position and finding FavoriteEffects.ACTION_ITEM.
        assertEquals(EffectList.size() + 1, list.getCount());
        // With nothing chosen, the first row is the selected one.
        assertTrue(list.getChildAt(0).isSelected());
        controller.get().findViewById(R.id.action_filters).performClick();
        assertEquals(View.GONE, list.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappedFreeEffectIsAppliedAndRestoredButNotSavedInIncognito()
    {
        ActivityController<Main> controller = start(false);
        // findViewById(2) finds the row whose view id is effect 2.
        showStrip(controller.get()).findViewById(2).performClick();
        assertEquals(2, FilterEffectsController.getCurrentEffectId(controller.get()));
        assertEquals(2, EffectEngine.getEffectId());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.effect_indicator).getVisibility());
        controller.pause().stop().destroy();

        controller = start(true);
        // The incognito screen still starts with the saved effect 2; its choice of 3 reaches the
        // engine, but the next normal start is back at 2.
        assertEquals(2, EffectEngine.getEffectId());
        showStrip(controller.get()).findViewById(3).performClick();
        assertEquals(3, EffectEngine.getEffectId());
        controller.pause().stop().destroy();

        controller = start(false);
        assertEquals(2, FilterEffectsController.getCurrentEffectId(controller.get()));
        assertEquals(2, EffectEngine.getEffectId());
        controller.pause().stop().destroy();
    }

    @Test
    public void lockedEffectShowsTheUpgradePromptAndKeepsTheEffect()
    {
        final ActivityController<Main> controller = start(false);
        // The test treats effect 4 as locked: the tap shows the effect_upgrade view and leaves the
        // default effect, id 0, in place.
        showStrip(controller.get()).findViewById(4).performClick();
        assertNotNull(controller.get().findViewById(R.id.effect_upgrade));
        assertTrue(FilterEffectsController.isDefaultEffect(controller.get()));
        assertEquals(0, EffectEngine.getEffectId());
        controller.pause().stop().destroy();
    }

    @Test
    public void longPressTogglesAFavouriteListedInFavouritesMode()
    {
        final ActivityController<Main> controller = start(false);
        RecyclerList list = showStrip(controller.get());
        list.findViewById(5).performLongClick();
        assertTrue(FavoriteEffects.contains(5));

        // Scrolling to the last position brings the extra row into view before layOut finds it.
        list.scrollToPosition(list.getCount() - 1);
        layOut(controller.get()).findViewById(FavoriteEffects.ACTION_ITEM).performClick();
        // Picking the dialog's second entry switches the strip to favourites, which then lists
        // favourite 5 followed by the extra row, 2 rows in all.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        list = layOut(controller.get());
        assertEquals(2, list.getCount());
        assertEquals(5, list.getChildAt(0).getId());

        list.findViewById(5).performLongClick();
        // A second long press removes the favourite, leaving only the extra row.
        assertFalse(FavoriteEffects.contains(5));
        list = layOut(controller.get());
        assertEquals(1, list.getCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void resetReturnsToTheDefaultAndScrollsToTheTop()
    {
        final ActivityController<Main> controller = start(false);
        final RecyclerList list = showStrip(controller.get());
        list.findViewById(3).performClick();
        layOut(controller.get());
        // Choosing effect 3 scrolled the strip away from its start, so the reset has a scroll to
        // undo.
        assertTrue(list.computeHorizontalScrollOffset() > 0);

        // Called with true, the reset is expected to bring back effect 0, a scroll offset of 0 and
        // a hidden effect indicator.
        FilterEffectsController.resetEffect(controller.get(), true);
        layOut(controller.get());
        assertTrue(FilterEffectsController.isDefaultEffect(controller.get()));
        assertEquals(0, EffectEngine.getEffectId());
        assertEquals(0, list.computeHorizontalScrollOffset());
        assertEquals(View.GONE, controller.get().findViewById(R.id.effect_indicator).getVisibility());
        controller.pause().stop().destroy();
    }
}
