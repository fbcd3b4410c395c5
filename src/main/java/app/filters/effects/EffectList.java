package app.filters.effects;

import app.ntv.NativeLibEffects;
import app.ntv.NativeLibLittlePlanet;

/**
 * The effects of the strip in their order: every effect of the engine but the little planet,
 * which its own mode sets.
 */
public final class EffectList
{
    private EffectList()
    {
    }

    public static int size()
    {
        return NativeLibEffects.getEffectCount() - 1;
    }

    /**
     * The effect id at a strip position.
     */
    public static int get(final int position)
    {
        final int littlePlanet = NativeLibLittlePlanet.getEffectId();
        return position < littlePlanet ? position : position + 1;
    }

    /**
     * The strip position of an effect, or -1 when the strip doesn't list it.
     */
    public static int positionOf(final int effectId)
    {
        for (int position = 0; position < size(); position++)
        {
            if (get(position) == effectId)
                return position;
        }
        return -1;
    }
}
