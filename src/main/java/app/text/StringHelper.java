package app.text;

/**
 * StringBuilder steps that the models' toString methods share.
 */
public final class StringHelper {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String appendAndBuild(StringBuilder builder, String text, String end) {
        return builder.append(text).append(end).toString();
    }
}
