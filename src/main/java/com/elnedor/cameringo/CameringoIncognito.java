/*
 * Fills every instance of this home-screen widget with one layout whose button starts Main in a
 * new task, with the "cameringo_incognito" extra set to true; all instances share one
 * PendingIntent.
 */
package com.elnedor.cameringo;

import res.Layout;
import res.ViewId;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import logging.Log;

/**
 * Handles the logic of the Incognito mode widget.
 */
public class CameringoIncognito extends AppWidgetProvider
{
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
    {
        try {
            final Intent it = new Intent(context, Main.class);
            it.setAction(Intent.ACTION_MAIN);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("cameringo_incognito", true);
            // Request code 0 and flags 0 return any existing matching PendingIntent unchanged, and
            // extras don't count toward matching.
            final PendingIntent pt = PendingIntent.getActivity(context, 0, it, 0);
            for (int appWidgetId : appWidgetIds) {
                // Populate layout and set push action.
                final RemoteViews widget;
                widget = new RemoteViews(context.getPackageName(), Layout.WIDGET_INCOGNITO.id);
                widget.setOnClickPendingIntent(ViewId.WIDGET_INCOGNITO.id, pt);
                // Instruct the widget manager to update the widget.
                appWidgetManager.updateAppWidget(appWidgetId, widget);
            }
        }
        catch (final Exception e) {
            // Failures are logged rather than rethrown, so widgets updated before the error keep
            // their layout and the remaining ids are skipped.
            Log.error("CameringoIncognito", "onUpdate", "Unexpected problem.", e);
        }
    }
}
