/*
 * Builds the fixed row list for one help screen and renders each row as an icon plus text. The
 * constructor picks the rows from the help id, stores them as Hashtable entries keyed 0, 1, 2 and
 * so on, and records how many it made; getCount and getView then read only that count and map.
 * Rows in the main list carry the id of another help screen, while every other screen's rows use
 * HELP_NONE, and getView picks the row font size from that id. Some rows appear only when the
 * device reports video or exposure-lock support.
 */
package app.help_section;

import res.Text;
import res.Layout;
import res.ViewId;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Hashtable;

import config.Capabilities;

final class HelpListAdapter extends BaseAdapter {

    /**
     * Put in front of the text of rows that have no icon: a bullet character followed by a space.
     */
    private static final String BULLET_PREFIX = Character.toString('\u2022') + " ";
    private final int helpId;
    /**
     * Keyed by row position; the constructor fills keys 0 through count-1 with no gaps, so any
     * position below getCount finds an item.
     */
    private final Hashtable<Integer, HelpItem> items = new Hashtable<>();
    private int count = 0;

    HelpListAdapter(Context context, int helpId) {
        this.helpId = helpId;
        // Local counter that shadows the field; it is both the next key to fill and, at the end,
        // the number of rows.
        int count = 0;
        if( helpId == ViewId.HELP_MAIN.id ) {

            items.put(count++, new HelpItem(context, ViewId.HELP_SCREEN_ICONS.id, res.Icon.HELP_SCREEN_ICONS, Text.HELP_SCREEN_ICONS));
            items.put(count++, new HelpItem(context, ViewId.HELP_QUICK_OPTIONS.id, res.Icon.HELP_QUICK_OPTIONS, Text.HELP_QUICK_OPTIONS));
            items.put(count++, new HelpItem(context, ViewId.HELP_PHOTO_CAMERA.id, res.Icon.HELP_PHOTO_CAMERA, Text.MEDIA_MODE_PHOTO));

            // The video row is optional, so later keys shift: with video the list has six rows and
            // GIF sits at key 5, without it five rows with GIF at key 4.
            if(Capabilities.isVideoSupported(context)) {
                items.put(count++, new HelpItem(context, ViewId.HELP_VIDEO.id, res.Icon.HELP_VIDEO, Text.MEDIA_MODE_VIDEO));
            }

            items.put(count++, new HelpItem(context, ViewId.HELP_PANORAMA.id, res.Icon.HELP_PANORAMA, Text.MEDIA_MODE_PANORAMA));
            items.put(count++, new HelpItem(context, ViewId.HELP_GIF.id, res.Icon.HELP_GIF, Text.MEDIA_MODE_GIF));

        }
        else if( helpId == ViewId.HELP_QUICK_OPTIONS.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_HORIZON, Text.HELP_HORIZON));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_HISTOGRAM, Text.HELP_HISTOGRAM));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_MACRO_FOCUS, Text.HELP_MACRO_FOCUS));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_WHITE_BALANCE, Text.HELP_WHITE_BALANCE));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_ISO, Text.HELP_ISO));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_NIGHT_MODE, Text.HELP_NIGHT_MODE));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_PHOTO_REVIEW, Text.HELP_PHOTO_REVIEW));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_GUIDELINES, Text.HELP_GUIDELINES));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_PREFOCUS, Text.HELP_PREFOCUS));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_TOUCH_SHOOT, Text.HELP_TOUCH_SHOOT));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_TIMER, Text.HELP_TIMER));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_COMPASS, Text.HELP_COMPASS));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_FEATURES_DISCLAIMER));
        }
        else if( helpId == ViewId.HELP_SCREEN_ICONS.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_NAVIGATION_DRAWER, Text.HELP_NAVIGATION_DRAWER));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_CAMERA_FACE, Text.HELP_CAMERA_FACE));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_ASPECT_RATIO, Text.HELP_ASPECT_RATIO));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_FLASH, Text.HELP_FLASH));

            // The exposure-lock row is added only when the camera reports the feature, moving
            // every later row down by one key.
            if(capabilities.CameraCapabilities.exposureLockSupported ) {
                items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_EXPOSURE_LOCK, Text.HELP_EXPOSURE_LOCK));
            }

            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_FILTERS, Text.HELP_FILTERS));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_LEVELS, Text.HELP_LEVELS));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_GALLERY, Text.HELP_GALLERY));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_FEATURES_DISCLAIMER));
        }
        else if( helpId == ViewId.HELP_PANORAMA.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_PANORAMA));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_PANORAMA_TIPS));
        }
        else if( helpId == ViewId.HELP_PHOTO_CAMERA.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_PHOTO_CAMERA_SHOOT));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_PHOTO_CAMERA_REVIEW));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_PHOTO_CAMERA_MINIVIEW));
        }
        else if( helpId == ViewId.HELP_GIF.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_GIF));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_GIF_MOTION, Text.HELP_GIF_MOTION));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_GIF_REVERSE, Text.HELP_GIF_REVERSE));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_GIF_PHOTOGRAMS, Text.HELP_GIF_PHOTOGRAMS));
        }
        else if( helpId == ViewId.HELP_VIDEO.id ) {
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, null, Text.HELP_VIDEO));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_VIDEO_MOTION, Text.HELP_VIDEO_MOTION));
            items.put(count++, new HelpItem(context, ViewId.HELP_NONE.id, res.Icon.HELP_VIDEO_AUDIO, Text.HELP_VIDEO_AUDIO));
        }
        else {
            // An unhandled help id leaves the map empty, so getCount returns 0 and the list shows
            // no rows.
            count = 0;
            new StringBuilder().append("Help id not handled: ").append(Integer.toString(helpId));
        }
        // The field is set once, after all rows are in place, so getCount always matches the keys
        // filled above.
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read internally by position, so no item object is handed out to callers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id because the row set does not change after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            // The layout is chosen per adapter, not per row, so a recycled convertView from this
            // list already has the layout this adapter needs.
            view = View.inflate(parent.getContext(), helpId==ViewId.HELP_MAIN.id?Layout.HELP_ITEM_MAIN.id:Layout.HELP_ITEM.id, null);
        }
        HelpItem item = items.get(position);
        int id = item.getViewId();
        // The row view takes the item's id: a help-screen id for rows in the main list, HELP_NONE
        // for rows on every other screen.
        view.setId(id);

        ImageView icon = (ImageView) view.findViewById(ViewId.HELP_ITEM_ICON.id);
        icon.setImageResource(item.getIconRes());

        // HELP_NONE rows are sub-items and get the sub-item font dimension; rows that carry a
        // help-screen id get the main-item dimension.
        res.Dimension fontSize = (id == ViewId.HELP_NONE.id) ? res.Dimension.FONT_HELP_SUB_ITEM : res.Dimension.FONT_HELP_MAIN_ITEM;
        float fontSizePx = parent.getContext().getResources().getDimension(fontSize.id);

        TextView description = (TextView) view.findViewById(ViewId.HELP_ITEM_DESCRIPTION.id);
        // getDimension already returns pixels, so the size is applied in px units to avoid scaling
        // it a second time.
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        // An icon resource of 0 marks a text-only row, which gets the bullet prefix in front of
        // its text.
        description.setText((item.getIconRes() == 0)? BULLET_PREFIX.concat(item.getText()) : item.getText());

        return view;
    }
}
