package app.ntv;

/**
 * Stand-in for the little-planet projection of the app's native renderer, which cannot be had
 * here: its effect is the last of the effects the renderer knows.
 */
public final class NativeLibLittlePlanet
{
    private NativeLibLittlePlanet()
    {
    }

    public static int getEffectId()
    {
        return NativeLibEffects.getEffectCount() - 1;
    }
}
