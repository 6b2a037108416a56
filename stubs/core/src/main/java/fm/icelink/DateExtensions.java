// Stand-in of the core library's DateExtensions.
package fm.icelink;

import java.util.Date;

public class DateExtensions {
	public static Date getUtcNow() {
		return new Date();
	}

	public static Date addSeconds(Date date, double seconds) {
		return new Date(date.getTime() + (long)(seconds * 1000));
	}
}
