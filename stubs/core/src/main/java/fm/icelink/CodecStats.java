// Stand-in of the core library's CodecStats: the codec a sender or receiver uses.
package fm.icelink;

import java.util.Date;

public class CodecStats {
	private final String __id;
	private final Date __timestamp;
	private final String __name;
	private final CodecType __codecType;
	private final int __payloadType;
	private final int __clockRate;

	CodecStats(String id, Date timestamp, String name, CodecType codecType, int payloadType, int clockRate) {
		__id = id;
		__timestamp = timestamp;
		__name = name;
		__codecType = codecType;
		__payloadType = payloadType;
		__clockRate = clockRate;
	}

	public String getId() {
		return __id;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public String getName() {
		return __name;
	}

	public CodecType getCodecType() {
		return __codecType;
	}

	public int getPayloadType() {
		return __payloadType;
	}

	public int getClockRate() {
		return __clockRate;
	}
}
