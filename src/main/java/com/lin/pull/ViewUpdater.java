/*
 * A single callback with no arguments and no result; each implementer decides what update() does.
 */
package com.lin.pull;

public interface ViewUpdater {
	public void update();
}
