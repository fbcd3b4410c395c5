package app.help_section;

import res.TextResource;
import res.LayoutResource;
import res.IdResource;
import res.ViewIdResource;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Hashtable;

import config.Capabilities;

/**
 * The rows are fixed when the adapter is built and depend only on helpId and device checks made at
 * that moment; nothing rebuilds them later.
 */
final class HelpListAdapter extends BaseAdapter {

    /**
     * Bullet character followed by a space, put before rows that have no icon.
     */
    private static final String BULLET_PREFIX = Character.toString('\u2022') + " ";
    private final int helpId;
    /**
     * Keys run 0..count-1 with no gaps, so items.get(position) finds a row for every position
     * below getCount().
     */
    private final Hashtable<Integer, HelpItem> items = new Hashtable<>();
    private int count = 0;

    HelpListAdapter(Context context, int helpId) {
        this.helpId = helpId;
        // This local shadows the field and is copied into it only once all rows are added.
        int count = 0;
        if( helpId == IdResource.HELP_MAIN.id ) {

            // Rows on the main list carry their own help id, which getView sets as the view id;
            // rows on every other list use HELP_NONE.
            items.put(count++, new HelpItem(context, IdResource.HELP_SCREEN_ICONS.id, res.DrawableResource.HELP_SCREEN_ICONS, TextResource.HELP_SCREEN_ICONS));
            items.put(count++, new HelpItem(context, IdResource.HELP_QUICK_OPTIONS.id, res.DrawableResource.HELP_QUICK_OPTIONS, TextResource.HELP_QUICK_OPTIONS));
            items.put(count++, new HelpItem(context, IdResource.HELP_PHOTO_CAMERA.id, res.DrawableResource.HELP_PHOTO_CAMERA, TextResource.MEDIA_MODE_PHOTO));

            // The video row is optional, so every later row shifts down one position; keying by
            // the running count keeps the keys contiguous either way.
            if(Capabilities.isVideoSupported(context)) {
                items.put(count++, new HelpItem(context, IdResource.HELP_VIDEO.id, res.DrawableResource.HELP_VIDEO, TextResource.MEDIA_MODE_VIDEO));
            }

            items.put(count++, new HelpItem(context, IdResource.HELP_PANORAMA.id, res.DrawableResource.HELP_PANORAMA, TextResource.MEDIA_MODE_PANORAMA));
            items.put(count++, new HelpItem(context, IdResource.HELP_GIF.id, res.DrawableResource.HELP_GIF, TextResource.MEDIA_MODE_GIF));

        }
        else if( helpId == IdResource.HELP_QUICK_OPTIONS.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_HORIZON, TextResource.HELP_HORIZON));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_HISTOGRAM, TextResource.HELP_HISTOGRAM));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_MACRO_FOCUS, TextResource.HELP_MACRO_FOCUS));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_WHITE_BALANCE, TextResource.HELP_WHITE_BALANCE));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_ISO, TextResource.HELP_ISO));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_NIGHT_MODE, TextResource.HELP_NIGHT_MODE));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_PHOTO_REVIEW, TextResource.HELP_PHOTO_REVIEW));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_GUIDELINES, TextResource.HELP_GUIDELINES));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_PREFOCUS, TextResource.HELP_PREFOCUS));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_TOUCH_SHOOT, TextResource.HELP_TOUCH_SHOOT));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_TIMER, TextResource.HELP_TIMER));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_COMPASS, TextResource.HELP_COMPASS));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_FEATURES_DISCLAIMER));
        }
        else if( helpId == IdResource.HELP_SCREEN_ICONS.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_NAVIGATION_DRAWER, TextResource.HELP_NAVIGATION_DRAWER));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_CAMERA_FACE, TextResource.HELP_CAMERA_FACE));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_ASPECT_RATIO, TextResource.HELP_ASPECT_RATIO));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_FLASH, TextResource.HELP_FLASH));

            // Optional like the video row: when exposure lock is unavailable, the rows after it
            // shift up one position.
            if(!device.DeviceInfo.noExposureLock ) {
                items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_EXPOSURE_LOCK, TextResource.HELP_EXPOSURE_LOCK));
            }

            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_FILTERS, TextResource.HELP_FILTERS));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_LEVELS, TextResource.HELP_LEVELS));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_GALLERY, TextResource.HELP_GALLERY));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_FEATURES_DISCLAIMER));
        }
        else if( helpId == IdResource.HELP_PANORAMA.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_PANORAMA));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_PANORAMA_TIPS));
        }
        else if( helpId == IdResource.HELP_PHOTO_CAMERA.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_PHOTO_CAMERA_SHOOT));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_PHOTO_CAMERA_REVIEW));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_PHOTO_CAMERA_MINIVIEW));
        }
        else if( helpId == IdResource.HELP_GIF.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_GIF));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_GIF_MOTION, TextResource.HELP_GIF_MOTION));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_GIF_REVERSE, TextResource.HELP_GIF_REVERSE));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_GIF_PHOTOGRAMS, TextResource.HELP_GIF_PHOTOGRAMS));
        }
        else if( helpId == IdResource.HELP_VIDEO.id ) {
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, null, TextResource.HELP_VIDEO));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_VIDEO_MOTION, TextResource.HELP_VIDEO_MOTION));
            items.put(count++, new HelpItem(context, IdResource.HELP_NONE.id, res.DrawableResource.HELP_VIDEO_AUDIO, TextResource.HELP_VIDEO_AUDIO));
        }
        else {
            // Unhandled ids produce an empty list, so getCount() is 0 and getView is never asked
            // for a row.
            count = 0;
            new StringBuilder().append("Help id not handled: ").append(Integer.toString(helpId));
        }
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id; it stays stable because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view always has the right layout, since helpId and therefore the layout are
        // fixed for this adapter. Id, icon, text size and text are all set again below because a
        // recycled view still holds the previous row's values.
        View view = convertView;
        if(view == null) {
            view = View.inflate(helpId==IdResource.HELP_MAIN.id?parent.getContext():parent.getContext(), helpId==IdResource.HELP_MAIN.id?LayoutResource.HELP_ITEM_MAIN.id:LayoutResource.HELP_ITEM.id, null);
        }
        HelpItem item = items.get(position);
        int id = item.getHelpId();
        view.setId(id);

        ImageView icon = (ImageView) view.findViewById(ViewIdResource.HELP_ITEM_ICON.id);
        icon.setImageResource(item.getIconResource());

        // HELP_NONE rows get the sub-item font size; rows that carry a help id get the main-item
        // size.
        res.DimenResource fontSize = (id == IdResource.HELP_NONE.id) ? res.DimenResource.FONT_HELP_SUB_ITEM : res.DimenResource.FONT_HELP_MAIN_ITEM;
        // getDimension already returns pixels, so the text size is set in px units to avoid
        // scaling it a second time.
        float fontSizePx = parent.getContext().getResources().getDimension(fontSize.id);

        TextView description = (TextView) view.findViewById(ViewIdResource.HELP_ITEM_DESCRIPTION.id);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        // An icon resource of 0 means the row has no icon; the text then takes the bullet prefix.
        description.setText((item.getIconResource() == 0)? BULLET_PREFIX.concat(item.getDescription()) : item.getDescription());

        return view;
    }
}
