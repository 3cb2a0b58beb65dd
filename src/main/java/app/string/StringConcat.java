package app.string;

/**
 * Starts the string builders that log messages are assembled in.
 */
public final class StringConcat {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
