/*
 * Pins down how NullChecks behaves. equal accepts nulls. The require and check helpers throw
 * NullPointerException with a trace that starts at the caller, not inside NullChecks.
 * sanitizeStackTrace leaves a trace that holds no NullChecks frames unchanged.
 */
package app.checks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NullChecksTest {
    @Test
    public void equalTreatsTwoNullsAsEqualAndOtherwiseUsesEquals() {
        assertTrue(NullChecks.equal(null, null));
        assertFalse(NullChecks.equal(null, "a"));
        assertFalse(NullChecks.equal("a", null));
        // new String forces a separate instance, so this checks equals rather than reference
        // identity.
        assertTrue(NullChecks.equal("a", new String("a")));
        assertFalse(NullChecks.equal("a", "b"));
    }

    @Test
    public void requireChecksThrowFromTheCaller() {
        NullChecks.requireNonNull("x");
        NullChecks.requireNonNullWithMessage("x", "name");
        try {
            NullChecks.requireNonNull(null);
            fail();
        } catch (NullPointerException e) {
            // The top frame is this test method, so the helper's own frames have been cut from the
            // trace.
            assertEquals("requireChecksThrowFromTheCaller", e.getStackTrace()[0].getMethodName());
        }
        try {
            NullChecks.requireNonNullWithMessage(null, "tv_demo");
            fail();
        } catch (NullPointerException e) {
            // The message is the given name followed by " must not be null".
            assertEquals("tv_demo must not be null", e.getMessage());
            assertEquals(NullChecksTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void checkParameterNotNullNamesTheCallingMethodAndParameter() {
        NullChecks.checkParameterNotNull("x", "text");
        try {
            NullChecks.checkParameterNotNull(null, "text");
            fail();
        } catch (NullPointerException e) {
            // The message names the calling class and method, as found on the stack, together with
            // the given parameter name.
            assertEquals("Parameter specified as non-null is null: method " + NullChecksTest.class.getName()
                    + ".checkParameterNotNullNamesTheCallingMethodAndParameter, parameter text", e.getMessage());
        }
    }

    @Test
    public void sanitizeKeepsTheWholeTraceWithoutNullChecksFrames() {
        Exception e = new Exception();
        // The test copies the trace before the call, so the comparison holds whether or not
        // sanitizeStackTrace edits the exception's own array.
        StackTraceElement[] trace = e.getStackTrace().clone();
        assertArrayEquals(trace, NullChecks.sanitizeStackTrace(e).getStackTrace());
    }
}
