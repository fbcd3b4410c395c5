/*
 * Shows a single popup where the user picks a video profile (compact, normal or high) and opens
 * the HD options. The constructor binds the three profile rows through refreshSettings and
 * bindProfileOption, then the HD row with its warning text and tick. onClick stores a newly chosen
 * profile, rebinds the rows and, in video mode, shows a processing overlay and posts a
 * ProfileChangeTask shortly after. The static instance is set by show and cleared by onDismissed,
 * and the static helpers act on it; OK locks every row and closes the popup.
 */
package app.quality;

import video.VideoPreferences;

import popups.BasePopup;

import prefs.PrefKeys;
import prefs.Prefs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elnedor.cpd.R;

import cameramode.CaptureState;
import facing.CameraFacing;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/** Popup for the video quality settings. */
public final class QualityPopup extends BasePopup implements View.OnClickListener {

//-------------------------------------------------------------------------------------|| VARIABLES ||====

    private static QualityPopup instance;

    /**
     * Set once OK is pressed and never cleared on this instance; show builds a new instance each
     * time.
     */
    private boolean clickLocked;

//---------------------------------------------------------------------------------|| QUALITY METHODS ||====

    private QualityPopup(Context context) {
        super(context);

        // Inflating the popup layout
        setContentLayout(R.layout.popup_quality_list_videos);

        contentView.setOnKeyListener(MenuKeyListener.INSTANCE);

        findView(R.id.ok).setOnClickListener(this);

        // Needs the content layout set above, since it looks up the profile rows by id.
        refreshSettings();

        // HD option with its warning text
        final TextView settingVideoHD = (TextView) findView(R.id.setting_video_hd);
        // HD label followed on a new line by a small blue warning about large files.
        settingVideoHD.setText(
            ui.UiUtils.fromHtml(context.getString(R.string.video_hd)
                        + "<small><br />"
                        + "<font color='#287cb8'>"
                        + context.getString(R.string.warning)
                        + ".&nbsp;"
                        + context.getString(R.string.large_files)
                        + "</font>"
                        + "</small>"));
        settingVideoHD.setOnClickListener(this);
        ui.ViewHelper.setChecked(settingVideoHD, VideoPreferences.isHdEnabled(context),
                ui.ViewHelper.Side.LEFT);

        // Paired with PopupTracker.onClosed in onDismissed.
        popups.PopupTracker.onOpened(context);
    }

    @Override
    public void onClick(View view) {
        // Ignores any click that arrives after OK has been handled.
        if (clickLocked) return;

        boolean hasChanges = false;

        // The tapped view is disabled while it is handled so repeated taps are ignored; every
        // branch except OK re-enables it below.
        view.setEnabled(false);
        view.setClickable(false);

        ////////////////////////////////////////////////////////////COMPACT////////////////////////////////////////////////////////
        if (view.getId() == R.id.setting_video_profile_compact) {
            // Writes only when the profile actually changes, so tapping the selected row leaves
            // hasChanges false and starts no task.
            if (VideoPreferences.getProfile(getContext()) != video.VideoProfile.COMPACT) {
                Prefs.putInt(getContext(),
                                    PrefKeys.Key.PROFILE_TYPE,
                                    video.VideoProfile.COMPACT.value);
                refreshSettings();
                hasChanges = true;
            }
        } else

        ////////////////////////////////////////////////////////////NORMAL////////////////////////////////////////////////////////
        if (view.getId() == R.id.setting_video_profile_normal) {
            if (VideoPreferences.getProfile(getContext()) != video.VideoProfile.NORMAL) {
                Prefs.putInt(getContext(),
                                    PrefKeys.Key.PROFILE_TYPE,
                                    video.VideoProfile.NORMAL.value);
                refreshSettings();
                hasChanges = true;
            }
        } else

        ////////////////////////////////////////////////////////////HIGH////////////////////////////////////////////////////////
        if (view.getId() == R.id.setting_video_profile_high) {
            if (VideoPreferences.getProfile(getContext()) != video.VideoProfile.HIGH) {
                Prefs.putInt(getContext(),
                                    PrefKeys.Key.PROFILE_TYPE,
                                    video.VideoProfile.HIGH.value);
                refreshSettings();
                hasChanges = true;
            }
        } else

        ////////////////////////////////////////////////////////////HD////////////////////////////////////////////////////////
        if (view.getId() == R.id.setting_video_hd) {
            // Opens a separate popup and leaves hasChanges false; the HD tick here is re-read only
            // in refreshLayout.
            popups.HdOptionsPopup.show(getContext(),
                            ui.ViewHelper.getRootView(view.getContext()),
                            true);
        } else

        ////////////////////////////////////////////////////////////OK////////////////////////////////////////////////////////
        if (view.getId() == R.id.ok) {
            // Locks the flag and removes listeners and clickability from all five rows before
            // hiding, so no further tap can change a setting while the popup closes; the return
            // skips re-enabling.
            clickLocked = true;
            findView(R.id.ok).setOnClickListener(null);
            findView(R.id.ok).setClickable(false);
            findView(R.id.setting_video_profile_compact).setOnClickListener(null);
            findView(R.id.setting_video_profile_normal).setOnClickListener(null);
            findView(R.id.setting_video_profile_high).setOnClickListener(null);
            findView(R.id.setting_video_hd).setOnClickListener(null);
            findView(R.id.setting_video_profile_compact).setClickable(false);
            findView(R.id.setting_video_profile_normal).setClickable(false);
            findView(R.id.setting_video_profile_high).setClickable(false);
            findView(R.id.setting_video_hd).setClickable(false);
            hide();
            return;
        }

        view.setEnabled(true);
        view.setClickable(true);

        // The task only runs in video mode and only after a real change.
        if (hasChanges && CaptureState.getMode() == cameramode.CaptureMode.MODE_VIDEO) {
            // show the processing overlay and run the task shortly after
            final ProfileChangeTask task = new ProfileChangeTask(new WeakReference<>(view.getContext()));
            app.controls.progress.ProgressOverlay.show(getContext(), res.Text.PROCESSING,
                    EnumSet.of(app.controls.progress.ProgressOverlay.Option.NO_SPINNER,
                               app.controls.progress.ProgressOverlay.Option.DIM));
            // Runs on the main thread at least 100 ms after the overlay was requested.
            new Handler(Looper.getMainLooper()).postDelayed(task, 100L);
        }
    }

    public static void show(Context context) {
        // Closes any open popup first, so at most one instance is referenced at a time.
        if (isShowing()) {
            hide();
        }

        instance = new QualityPopup(context);
        instance.showAt(ui.ViewHelper.getRootView(
                                context),
                            Gravity.CENTER,
                            0,
                            0,
                                     popups.PopupType.DIALOG,
                                     popups.PopupAnimation.NONE,
                            false);
    }

    public static void hide() {
        try {
            // Exceptions from close are swallowed.
            if (instance != null) instance.close();
        } catch (Exception ignored) {}
    }

    private void bindProfileOption(CameraFacing facing,
                                   video.VideoProfile option,
                                   video.VideoProfile active,
                                   res.ViewId optionId,
                                   res.Text optionLabel) {
        // Example: when the config for this facing and option reports wide, the second line reads
        // the aspect followed by " - wide".
        Quality config = QualityConfigs.forVideo(facing, option);
        String profileLabel = config.getAspect() + (config.isWide() ? " - wide" : "");
        String profileText = strings.StringConcat.builder("<small>")
                .append(getContext().getString(optionLabel.id))
                .append("<br />")
                .append(profileLabel)
                .append("</small>")
                .toString();

        TextView profileView = (TextView) findView(optionId.id);
        profileView.setText(ui.UiUtils.fromHtml(profileText));
        profileView.setOnClickListener(this);
        // Only the row whose option equals the active profile is marked selected.
        ui.ViewHelper.setSelected(profileView, option == active, ui.ViewHelper.Side.BOTTOM);
    }

    public static boolean isShowing() {
        try {
            // Any exception counts as not showing.
            return instance != null && instance.isOpen();
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void requestRefresh() {
        try {
            // No-op when no popup is open.
            if (instance != null) instance.refreshLayout();
        } catch (Exception ignored) {}
    }

    /** The HD row's tick follows the stored HD choice. */
    @Override
    public void refreshLayout() {
        // Re-reads the stored HD choice, so a change made in the HD popup shows up here.
        ui.ViewHelper.setChecked((TextView) findView(R.id.setting_video_hd), VideoPreferences.isHdEnabled(getContext()),
                ui.ViewHelper.Side.LEFT);
        super.refreshLayout();
    }

    private void refreshSettings() {
        // Profile and facing are read once so all three rows are bound against the same values.
        final video.VideoProfile currentProfile = VideoPreferences.getProfile(getContext());
        final CameraFacing facing = CaptureState.getFacing(getContext());

        bindProfileOption(facing,
                video.VideoProfile.COMPACT,
                currentProfile,
                res.ViewId.SETTING_VIDEO_PROFILE_COMPACT,
                res.Text.VIDEO_PROFILE_COMPACT);
        bindProfileOption(facing,
                video.VideoProfile.NORMAL,
                currentProfile,
                res.ViewId.SETTING_VIDEO_PROFILE_NORMAL,
                res.Text.VIDEO_PROFILE_NORMAL);
        bindProfileOption(facing,
                video.VideoProfile.HIGH,
                currentProfile,
                res.ViewId.SETTING_VIDEO_PROFILE_HIGH,
                res.Text.VIDEO_PROFILE_HIGH);
    }

    @Override
    public void onDismissed() {
        try {
            // Clearing instance makes isShowing false and requestRefresh a no-op.
            instance = null;
            popups.PopupTracker.onClosed(getContext());
        } catch (Exception ignored) {}
    }

}
