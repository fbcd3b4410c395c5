package app.ntv;

/**
 * Stand-in for the effects part of the app's native renderer, which cannot be had here. It knows
 * the fixed set of effect ids (0 to the count - 1), the default one, the number of adjustable
 * parameters of each, and keeps the effect set on it, read back as set.
 */
public final class NativeLibEffects
{
    /**
     * Adjustable parameters of each effect; the index is the effect id.
     */
    private static final int[] PARAMETERS = {0, 0, 1, 1, 0, 2, 1, 0, 1, 1, 0, 2, 1};

    private static final int DEFAULT_EFFECT_ID = 0;

    private static volatile int effectId = DEFAULT_EFFECT_ID;

    private NativeLibEffects()
    {
    }

    public static int getDefaultEffectId()
    {
        return DEFAULT_EFFECT_ID;
    }

    public static boolean isValidEffectId(final int id)
    {
        return id >= 0 && id < PARAMETERS.length;
    }

    public static int getEffectCount()
    {
        return PARAMETERS.length;
    }

    public static int getParameterCount(final int id)
    {
        return isValidEffectId(id) ? PARAMETERS[id] : 0;
    }

    /**
     * An unknown id leaves the effect as it is.
     */
    public static void setEffect(final int id)
    {
        if (isValidEffectId(id))
            effectId = id;
    }

    public static int getEffectId()
    {
        return effectId;
    }
}
