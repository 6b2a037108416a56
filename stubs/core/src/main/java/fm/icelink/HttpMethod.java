// Stand-in of the core library's HttpMethod.
package fm.icelink;

public enum HttpMethod {
	Get,
	Post
}
