// Stand-in of the core library's CandidateType: how a candidate address was found.
package fm.icelink;

public enum CandidateType {
	Host, ServerReflexive, PeerReflexive, Relayed, Unknown
}
