// Stand-in of the core library's SignallingState: the offer/answer state of a peer connection.
package fm.icelink;

public enum SignallingState {
	Stable, HaveLocalOffer, HaveRemoteOffer
}
