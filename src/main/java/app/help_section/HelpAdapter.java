/*
 * Builds the rows of one help screen, chosen by the section id passed in, and renders them into a
 * list. The constructor picks a fixed sequence of HelpItem rows for that section, stores them
 * under keys counting up from 0 and records how many it stored. getCount and getView then only
 * read this state. Some rows depend on device support (video mode, exposure lock), so the row
 * count can differ between devices. Main-section rows use their own layout and carry real view
 * ids, while other rows carry help_none, get a smaller font and, when they have no icon, a bullet.
 */
package app.help_section;

import config.Capabilities;

import capabilities.CameraCapabilities;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnedor.cpd.R;

import res.Dimension;
import res.Icon;
import res.Layout;
import res.Text;
import res.ViewId;

import java.util.Hashtable;

final class HelpAdapter
    extends BaseAdapter {


    /**
     * Prefix placed before the text of rows that have no icon.
     */
    private static final String BULLET =
        Character.toString((char) 0x2022).concat(" ");


    /**
     * Maps row position to item. Keys run from 0 to count - 1 with no gaps, so getView can look
     * rows up by position directly.
     */
    private final Hashtable<Integer, HelpItem> items =
        new Hashtable<>();

    private final int section;

    /**
     * Number of rows. It stays 0 for a section id the constructor does not handle, which gives an
     * empty list.
     */
    private int count = 0;



    HelpAdapter(@NonNull Context context, int section) {
        super();
        this.section = section;

        int key   = 0;
        // This local tally shadows the field and is written back to it only after a handled
        // section has been filled.
        int count = this.count;


        // Each branch puts its first row at key 0 and pre-increments key for every further row, so
        // key ends at the last index and count is key + 1.
        if (section == R.id.help_main) {
            // These main rows get view ids that are the same values tested as section ids in the
            // branches below.
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_screen_icons,
                    Icon.HELP_SCREEN_ICONS,
                    Text.HELP_SCREEN_ICONS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_quick_options,
                    Icon.HELP_QUICK_OPTIONS,
                    Text.HELP_QUICK_OPTIONS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_photo_camera,
                    Icon.HELP_PHOTO_CAMERA,
                    Text.MEDIA_MODE_PHOTO
                )
            );

            // When video is unsupported, no row is put and key is not advanced, so later rows keep
            // contiguous keys. The count becomes 5 instead of 6.
            if (Capabilities.isVideoSupported(context)) {
                this.items.put(
                    ++key,
                    new HelpItem(
                        context,
                        R.id.help_video,
                        Icon.HELP_VIDEO,
                        Text.MEDIA_MODE_VIDEO
                    )
                );
            }
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_panorama,
                    Icon.HELP_PANORAMA,
                    Text.MEDIA_MODE_PANORAMA
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_gif,
                    Icon.HELP_GIF,
                    Text.MEDIA_MODE_GIF
                )
            );

            count = key + 1;
        }
        else if (section == R.id.help_quick_options) {
            // Sub-section rows use help_none as their view id, and getView checks that id to
            // choose the sub-item font.
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_HORIZON,
                    Text.HELP_HORIZON
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_HISTOGRAM,
                    Text.HELP_HISTOGRAM
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_MACRO_FOCUS,
                    Text.HELP_MACRO_FOCUS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_WHITE_BALANCE,
                    Text.HELP_WHITE_BALANCE
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_ISO,
                    Text.HELP_ISO
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_NIGHT_MODE,
                    Text.HELP_NIGHT_MODE
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_PHOTO_REVIEW,
                    Text.HELP_PHOTO_REVIEW
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_GUIDELINES,
                    Text.HELP_GUIDELINES
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_PREFOCUS,
                    Text.HELP_PREFOCUS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_TOUCH_SHOOT,
                    Text.HELP_TOUCH_SHOOT
                )
            );
            this.items.put(
                ++key,
            new HelpItem(
                context,
                R.id.help_none,
                Icon.HELP_TIMER,
                Text.HELP_TIMER
            )
        );
            this.items.put(
                ++key,
            new HelpItem(
                context,
                R.id.help_none,
                Icon.HELP_COMPASS,
                Text.HELP_COMPASS
            )
        );
            // A null icon gives iconRes 0, so this closing row is shown with the bullet prefix
            // instead of an icon.
            this.items.put(
                ++key,
            new HelpItem(
                context,
                R.id.help_none,
                null,
                Text.HELP_FEATURES_DISCLAIMER
            )
        );
            // Thirteen rows were put here, so key is 12 and count is 13.
            count = key + 1;
        }
        else if (section == R.id.help_screen_icons) {
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_NAVIGATION_DRAWER,
                    Text.HELP_NAVIGATION_DRAWER
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_CAMERA_FACE,
                    Text.HELP_CAMERA_FACE
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_ASPECT_RATIO,
                    Text.HELP_ASPECT_RATIO
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_FLASH,
                    Text.HELP_FLASH
                )
            );

            // Shown only where the camera offers the lock, like the video row above.
            if (CameraCapabilities.exposureLockSupported) {
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_EXPOSURE_LOCK,
                    Text.HELP_EXPOSURE_LOCK
                )
            );
            }

            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_FILTERS,
                    Text.HELP_FILTERS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_LEVELS,
                    Text.HELP_LEVELS
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_GALLERY,
                    Text.HELP_GALLERY
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_FEATURES_DISCLAIMER
                )
            );
            // Eight rows are put, or nine with the exposure lock row, so count is 8 or 9.
            count = key + 1;
        }
        else if (section == R.id.help_panorama) {
            // Both rows are text only, so each is shown with the bullet prefix.
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_PANORAMA
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_PANORAMA_TIPS
                )
            );

            count = key + 1;
        }
        else if (section == R.id.help_photo_camera) {
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_PHOTO_CAMERA_SHOOT
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_PHOTO_CAMERA_REVIEW
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_PHOTO_CAMERA_MINIVIEW
                )
            );
            count = key + 1;
        }
        else if (section == R.id.help_gif) {
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_GIF
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_GIF_MOTION,
                    Text.HELP_GIF_MOTION
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_GIF_REVERSE,
                    Text.HELP_GIF_REVERSE
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_GIF_PHOTOGRAMS,
                    Text.HELP_GIF_PHOTOGRAMS
                )
            );
            count = key + 1;
        }
        else if (section == R.id.help_video) {
            this.items.put(
                key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    null,
                    Text.HELP_VIDEO
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_VIDEO_MOTION,
                    Text.HELP_VIDEO_MOTION
                )
            );
            this.items.put(
                ++key,
                new HelpItem(
                    context,
                    R.id.help_none,
                    Icon.HELP_VIDEO_AUDIO,
                    Text.HELP_VIDEO_AUDIO
                )
            );
            count = key + 1;
        }
        else {
            // For an unhandled section, the list is left empty and the write-back below is
            // skipped.
            count = 0;
            Integer.toString(section);
            return;
        }
        // The count is stored only after every item for the section is in the table.
        this.count = count;
    }


    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers asking for row data get null.
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The position also serves as the row id, since rows do not change after construction.
        return position;
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View output = view;

        // Only a new row is inflated. A recycled view is reused, and its id, icon, font size and
        // text are all overwritten below.
        if (output == null) {
            Context context = parent.getContext();
            int layoutRes;

            // Main-section rows use help_item_main, and every other section uses help_item.
            if (section == R.id.help_main) {
                Layout layout = Layout.HELP_ITEM_MAIN;
                layoutRes = R.layout.help_item_main;
            }
            else {
                Layout layout = Layout.HELP_ITEM;
                layoutRes = R.layout.help_item;
            }

            // The row is inflated without a parent, so the list adds the returned view itself.
            output = View.inflate(context, layoutRes, null);
        }

        // Looking rows up by position depends on the contiguous keys set in the constructor.
        HelpItem item = this.items.get(position);

        int itemId = item.getViewId();

        // The id is set on every call because a recycled view still carries the previous row's id.
        output.setId(itemId);

        ViewId          idIcon = ViewId.HELP_ITEM_ICON;
        ImageView       icon   = output.findViewById(R.id.help_item_icon)
        ;
        icon.setImageResource(item.getIconRes());

        // help_none marks sub-section rows. Main rows, which carry their own view ids, get the
        // larger main-item font.
        Dimension font = (itemId == R.id.help_none)
            ? Dimension.FONT_HELP_SUB_ITEM
            : Dimension.FONT_HELP_MAIN_ITEM
        ;

        Context   context   = parent.getContext();
        Resources resources = context.getResources();

        // getDimension returns the dimension already converted to pixels for this device.
        float fontSize =
            resources.getDimension(
                font.id
            );

        ViewId    idDescription = ViewId.HELP_ITEM_DESCRIPTION;
        TextView  description   = output.findViewById(R.id.help_item_description);

        // The unit is PX, so the pixel value from getDimension is not scaled a second time.
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // Rows without an icon (iconRes 0), such as the disclaimer and the panorama text rows, get
        // the bullet prefix.
        description.setText(
            (item.getIconRes() == 0)
                ? BULLET.concat(item.getText())
                : item.getText()
        );

        return output;
    }
}
