// Stand-in of the core library's CodecType: whether a codec encodes or decodes.
package fm.icelink;

public enum CodecType {
	Encode, Decode
}
