/*
 * Static helpers that compare possibly-null values and throw NullPointerException for null
 * arguments, trimming this class's own frames so each trace starts at the caller.
 */
package app.checks;

import java.util.Arrays;

public class NullChecks {
	public static boolean equal(Object obj, Object anObject) {
		// Two nulls count as equal, a null and a non-null do not, and otherwise the first object's
		// equals decides.
		return (obj == null) ? anObject == null : obj.equals(anObject);
	}

	public static void requireNonNull(Object obj) {
		if (obj == null) {
			NullPointerException e = new NullPointerException();
			sanitizeStackTrace(e);
			throw e;
		}
	}

	public static void requireNonNullWithMessage(Object obj, String message) {
		if (obj == null) {
			NullPointerException e = new NullPointerException(message + " must not be null");
			sanitizeStackTrace(e);
			throw e;
		}
	}

	/**
	 * The message names the caller's class, method and the given parameter name.
	 */
	public static void checkParameterNotNull(Object value, String paramName) {
		if (value == null) {
			// Index 0 is Thread.getStackTrace and 1 is this method, so 2 is the calling method.
			StackTraceElement element = Thread.currentThread().getStackTrace()[2];
			NullPointerException e = new NullPointerException(
				"Parameter specified as non-null is null: method " + element.getClassName() + "." + element.getMethodName() + ", parameter " + paramName);
			sanitizeStackTrace(e);
			throw e;
		}
	}

	// Drops all frames up to and including the last one that belongs to this class.
	public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
		String className = NullChecks.class.getName();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		int size = stackTrace.length;
		// Stays -1 when no frame matches, so the copy below keeps the whole trace.
		int lastIntrinsic = -1;
		for (int i = 0; i < size; i++) {
			if (className.equals(stackTrace[i].getClassName())) {
				lastIntrinsic = i;
			}
		}
		// With matches at indices 0 and 1 of 5 frames, indices 2 to 4 remain.
		StackTraceElement[] newStackTrace = Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, size);
		throwable.setStackTrace(newStackTrace);
		return throwable;
	}
}
