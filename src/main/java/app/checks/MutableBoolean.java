/*
 * Serializable boolean holder that click handlers read and flip in place.
 */
package app.checks;

import java.io.Serializable;

public final class MutableBoolean implements Serializable {
	public boolean value;

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
