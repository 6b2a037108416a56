// Stand-in of the core library's UnixTimestamp.
package fm.icelink;

import java.util.Date;

public class UnixTimestamp {
	public static long dateTimeToUnix(Date date) {
		return date.getTime() / 1000;
	}

	public static long dateTimeToUnixMillis(Date date) {
		return date.getTime();
	}

	public static Date unixMillisToDateTime(long millis) {
		return new Date(millis);
	}
}
