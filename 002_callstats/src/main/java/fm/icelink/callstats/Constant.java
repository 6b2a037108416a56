/*
 * An empty package-private class that has only a public no-argument constructor.
 */
package fm.icelink.callstats;

class Constant {
	public Constant() {
	}
}
