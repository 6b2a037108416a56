// Stand-in of the pub/sub signalling client: a chat user (user id, nickname and its client's bound records).
package fm.websync.chat;

import fm.websync.Record;

import java.util.HashMap;

public class ChatUser {
	private final String __userId;
	private final String __userNickname;
	private final HashMap<String, Record> __boundRecords;

	public ChatUser(String userId, String userNickname, HashMap<String, Record> boundRecords) {
		__userId = userId;
		__userNickname = userNickname;
		__boundRecords = boundRecords;
	}

	public String getUserId() {
		return __userId;
	}

	public String getUserNickname() {
		return __userNickname;
	}

	public HashMap<String, Record> getBoundRecords() {
		return __boundRecords;
	}
}
