// Stand-in of the core library's EcdsaNamedCurve.
package fm.icelink;

public enum EcdsaNamedCurve {
	P256,
	P384
}
