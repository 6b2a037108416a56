// Stand-in of the core library's CandidatePairState: the check state of a candidate pair.
package fm.icelink;

public enum CandidatePairState {
	New, Waiting, InProgress, Succeeded, Failed, Closed, ConnectivityLost
}
