// Stand-in of the core library's ConnectionState: the states of a peer connection.
package fm.icelink;

public enum ConnectionState {
	New, Initializing, Connecting, Connected, Failing, Failed, Closing, Closed
}
