package app.ids;

/**
 * Raw resource ids grouped in one array.
 */
public final class ResourceIds {
    /**
     * Literal ints rather than R references, so nothing checks them when resources change.
     */
    public static final int[] layoutIds = {2130903186, 2130903204, 2130903205, 2130903227, 2130903283, 2130903297, 2130903390,
            2130903391, 2130903392, 2130903497, 2130903582, 2130903630, 2130903631};

}
