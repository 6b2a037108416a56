// Stand-in of the pub/sub signalling client: the base of all args, with dynamic properties and extensions.
package fm.websync;

import java.util.HashMap;

public class Extensible {
	private HashMap<String, Object> __dynamicProperties = new HashMap<String, Object>();
	private final HashMap<String, String> __extensions = new HashMap<String, String>();

	public HashMap<String, Object> getDynamicProperties() {
		return __dynamicProperties;
	}

	public void setDynamicProperties(HashMap<String, Object> value) {
		__dynamicProperties = value;
	}

	public void copyExtensions(Extensible other) {
		__extensions.putAll(other.__extensions);
	}
}
