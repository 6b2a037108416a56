// Stand-in of the pub/sub signalling client: the base of the args a callback gets (client and time).
package fm.websync;

import java.util.Date;

public class BaseOutputArgs extends Extensible {
	private Client __client;
	private Date __timestamp;

	public Client getClient() {
		return __client;
	}

	public void setClient(Client value) {
		__client = value;
	}

	public Date getTimestamp() {
		return __timestamp;
	}

	public void setTimestamp(Date value) {
		__timestamp = value;
	}
}
