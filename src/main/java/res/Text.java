package res;

import com.elnedor.cpd.R;

/**
 * String resources.
 */
public enum Text
{
    PROCESSING(R.string.processing),
    VIDEO_PROFILE_COMPACT(R.string.video_profile_compact),
    VIDEO_PROFILE_NORMAL(R.string.video_profile_normal),
    VIDEO_PROFILE_HIGH(R.string.video_profile_high),
    ;

    public final int id;

    Text(final int id)
    {
        this.id = id;
    }
}
