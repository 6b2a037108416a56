// Stand-in of the core library's HttpTransferFactory.
package fm.icelink;

public class HttpTransferFactory {
	public static HttpTransfer getHttpTransfer() {
		return new HttpTransfer();
	}
}
