// Stand-in of the core library's IceConnectionState: the connectivity-check state of a peer connection.
package fm.icelink;

public enum IceConnectionState {
	New, Checking, Connected, Completed, Disconnected, Failed, Closed
}
