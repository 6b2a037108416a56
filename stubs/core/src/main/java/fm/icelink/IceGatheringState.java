// Stand-in of the core library's IceGatheringState: the candidate-gathering state of a peer connection.
package fm.icelink;

public enum IceGatheringState {
	New, Gathering, Complete, Failed, Closing, Closed
}
