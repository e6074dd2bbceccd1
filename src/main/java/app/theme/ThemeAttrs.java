package app.theme;

/**
 * Entry order is meaningful, because a TypedArray obtained with this array is read by position.
 */
public final class ThemeAttrs {
    // Attribute resource ids of a styleable
    public static final int[] attributeIds = new int[]{2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790};
}
