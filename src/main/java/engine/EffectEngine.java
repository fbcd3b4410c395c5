package engine;

import app.ntv.NativeLibEffects;

/**
 * The effects engine: hands the chosen effect to the native renderer and reads it back from there.
 */
public final class EffectEngine
{
    private static volatile boolean busy;

    private EffectEngine()
    {
    }

    /**
     * True while an effect is being handed to the renderer.
     */
    public static boolean isBusy()
    {
        return busy;
    }

    /**
     * The effect goes to the renderer when apply is set.
     */
    public static synchronized void setEffect(final int effectId, final boolean apply)
    {
        if (!apply)
            return;

        busy = true;
        try
        {
            NativeLibEffects.setEffect(effectId);
        }
        finally
        {
            busy = false;
        }
    }

    /**
     * The effect the renderer runs.
     */
    public static int getEffectId()
    {
        return NativeLibEffects.getEffectId();
    }
}
