package memory;

/**
 * Frees memory before a large allocation.
 */
public final class MemoryHelper
{
    private MemoryHelper()
    {
    }

    public static void freeMemory()
    {
        Runtime.getRuntime().gc();
    }
}
