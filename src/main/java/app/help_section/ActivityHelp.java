package app.help_section;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elnedor.cpd.R;

import config.Capabilities;
import ids.IndexId;
import logging.Log;
import res.Text;

/**
 * The help screen: a pager of the help sections, each listing its rows. A tap on a row of the main
 * list opens the section that the row names.
 */
public class ActivityHelp extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private HelpSection[] sections;

    private ViewPager pager;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readCapabilities();
        // In page order: each section's index is its position in the pager.
        sections = new HelpSection[] {
            new HelpSection(this, R.id.help_main, IndexId.HELP_MAIN, Text.HELP),
            new HelpSection(this, R.id.help_screen_icons, IndexId.HELP_SCREEN_ICONS, Text.HELP_SCREEN_ICONS),
            new HelpSection(this, R.id.help_quick_options, IndexId.HELP_QUICK_OPTIONS, Text.HELP_QUICK_OPTIONS),
            new HelpSection(this, R.id.help_photo_camera, IndexId.HELP_PHOTO_CAMERA, Text.MEDIA_MODE_PHOTO),
            new HelpSection(this, R.id.help_video, IndexId.HELP_VIDEO, Text.MEDIA_MODE_VIDEO),
            new HelpSection(this, R.id.help_panorama, IndexId.HELP_PANORAMA, Text.MEDIA_MODE_PANORAMA),
            new HelpSection(this, R.id.help_gif, IndexId.HELP_GIF, Text.MEDIA_MODE_GIF),
        };
        setContentView(R.layout.activity_help);
        pager = findViewById(R.id.help_pager);
        pager.setAdapter(new SectionPages());
    }

    /**
     * Reads what the camera offers (exposure lock, video), which the rows follow. The camera screen
     * has let the camera go by the time this screen is created.
     */
    private static void readCapabilities()
    {
        Camera camera = null;
        try {
            camera = Camera.open(0);
            Capabilities.read(camera.getParameters());
        }
        catch (final RuntimeException e) {
            Log.error("ActivityHelp", "readCapabilities", "camera not available", e);
        }
        finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * A main-list row carries the id of its section: opens that section. Sub-item rows (help_none)
     * name no section.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        for (final HelpSection section : sections) {
            if (section.getSectionId() == view.getId()) {
                pager.setCurrentItem(section.getIndex());
            }
        }
    }

    /**
     * One list per section, its rows from HelpAdapter.
     */
    private final class SectionPages extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return sections.length;
        }

        @Override
        public CharSequence getPageTitle(final int position)
        {
            return sections[position].getTitle();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {
            final int sectionId = sections[position].getSectionId();
            final ListView list = new ListView(container.getContext());
            list.setId(sectionId);
            list.setAdapter(new HelpAdapter(container.getContext(), sectionId));
            list.setOnItemClickListener(ActivityHelp.this);
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object)
        {
            return view == object;
        }
    }
}
