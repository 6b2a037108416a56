// Stand-in of the core library's Guid: a random id.
package fm.icelink;

import java.util.UUID;

public class Guid {
	private final UUID __uuid;

	private Guid(UUID uuid) {
		__uuid = uuid;
	}

	public static Guid newGuid() {
		return new Guid(UUID.randomUUID());
	}

	@Override
	public String toString() {
		return __uuid.toString();
	}
}
