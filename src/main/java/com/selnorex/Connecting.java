/*
 * Lets a shape take an outside vector as one of its points, by index.
 */
package com.selnorex;

import com.math.Vector;

public interface Connecting {
	public abstract void bridgPoint(int id, Vector p);
}
