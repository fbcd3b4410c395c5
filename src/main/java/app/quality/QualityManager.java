package app.quality;

/**
 * Reads the quality state for the effects until QualityController joins the build (issue 7),
 * when callers read QualityController itself.
 */
public final class QualityManager
{
    private static final QualityManager INSTANCE = new QualityManager();

    private QualityManager()
    {
    }

    public static QualityManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Basic mode is a current quality that resets the effects; before QualityController joins no
     * quality is loaded, so none is in basic mode.
     */
    public boolean isBasicMode()
    {
        return false;
    }
}
