// Stand-in of the core library's ProtocolType: the transport protocol of a candidate.
package fm.icelink;

public enum ProtocolType {
	Udp, Tcp, Tls, Unknown
}
