/*
 * Numbers four kinds of connection state change and maps a number back to its constant, using a
 * table filled once when the enum class loads.
 */
package fm.icelink.callstats;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

enum ChangedStateType {
	SignalingState(1),
	ConnectionState(2),
	IceConnectionState(3),
	IceGatheringState(4);
	
	private final int value;
	
	ChangedStateType(int value) {
		this.value = value;
	}

	private static final Map<Integer, ChangedStateType> lookup = new HashMap<Integer, ChangedStateType>();

	static
	{
		for (ChangedStateType s : EnumSet.allOf(ChangedStateType.class))
		{
		    lookup.put(s.getAssignedValue(), s);	
		}
	}
	
	/**
	 * Get the value associated with this enum.
	*/
	public int getAssignedValue() {
		return value; 
	}
	
	/**
	 * Returns null for any number outside 1 to 4.
	 */
	public static ChangedStateType getByAssignedValue(int value) { 
		return lookup.get(value); 
	}
}
