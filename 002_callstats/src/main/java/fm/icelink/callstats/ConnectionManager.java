/*
 * Runs stats reporting for one connection. start joins the conference, starts a keep-alive loop
 * only if the join succeeds, and subscribes to the connection's state events, forwarding each one
 * to the ApiManager. Reaching Connected also starts a loop that submits stats on the configured
 * interval. Both loops run on their own ManagedThreads and poll volatile flags, so stop ends them
 * by clearing the flags and then reports the user leaving and the fabric terminating.
 */
package fm.icelink.callstats;

import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.Global;
import fm.icelink.IAction1;
import fm.icelink.IActionDelegate1;
import fm.icelink.ManagedThread;

class ConnectionManager {
    private ApiManager __apiManager;
    private Connection __connection;
    /**
     * Volatile so the loop threads see stop clearing it. It is checked once per pass, so a loop
     * may finish its current sleep before it ends.
     */
    private volatile boolean __isAlive;
    private volatile boolean __isStats;
    private int __statsInterval;
    
    ConnectionManager(Connection connection, ApiManager apiManager, int statsInterval) {
		__apiManager = apiManager;
    	__connection = connection;
    	__statsInterval = statsInterval;
    }
    
    private void initializeCallStats(DataUserJoinconferenceEndPointInfo endPointInfo) {
        // Both flags are set before the join, even when it fails, so a stop during or after the
        // join still ends any loop that starts later.
        __isStats = true;
        __isAlive = true;
    	Result result = __apiManager.joinConference(endPointInfo);
        
        // Keep-alive runs only after a successful join (a join that got no response gives null);
        // stats start on Connected regardless of the join result.
        if (result != null && Global.equals(result.getType(), ResultType.Success)) {
			new ManagedThread(new IActionDelegate1<ManagedThread>() {
				public String getId() {
					return "fm.icelink.callstats.ConnectionManager.sendUserAlive";
				}

				public void invoke(ManagedThread thread) {
					sendUserAlive(thread);
				}
			}).start();
        }

        __connection.addOnStateChange(new IAction1<Connection>() {
			public void invoke(Connection c) {
                __apiManager.fabricConnectionStateChange(c);
                // A new stats thread starts on every transition into Connected. Threads started
                // earlier keep running while __isStats stays true.
                if (Global.equals(c.getState(), ConnectionState.Connected)) {
                    __apiManager.fabricSetUpEvent(c);
					new ManagedThread(new IActionDelegate1<ManagedThread>() {
						public String getId() {
							return "fm.icelink.callstats.ConnectionManager.sendStats";
						}

						public void invoke(ManagedThread thread) {
							sendStats(thread);
						}
					}).start();
                }
			}
        });
       	__connection.addOnSignallingStateChange(new IAction1<Connection>() {
			public void invoke(Connection c) {
                __apiManager.fabricSignallingStateChange(c);
			}
        });       
       	__connection.addOnGatheringStateChange(new IAction1<Connection>() {
			public void invoke(Connection c) {
                __apiManager.fabricIceGatheringStateChange(c);
			}
        });
       	__connection.addOnIceConnectionStateChange(new IAction1<Connection>() {
			public void invoke(Connection c) {
                __apiManager.fabricIceConnectionStateChange(c);
			}
        });
    }
    
    private void sendStats(ManagedThread thread) {
        while (__isStats) {
        	thread.loopBegin();
            __apiManager.submitConferenceStats(__connection);
            __apiManager.specialSSRCMapEvent(__connection);
            // The sleep comes after each submission, so passes start one full interval plus the
            // submission time apart, for example 10000 ms plus the submit time.
            ManagedThread.sleep(__statsInterval);
        	thread.loopEnd();
        }
    }
    
    private void sendUserAlive(ManagedThread thread) {
        while (__isAlive) {
        	thread.loopBegin();
            __apiManager.userAlive();
            // The keep-alive period is a fixed 5000 ms and does not depend on the stats interval.
            ManagedThread.sleep(5000);
        	thread.loopEnd();
        }
    }
    
    /*
     * Internal Methods
     */
    void start(DataUserJoinconferenceEndPointInfo endPointInfo) {
        initializeCallStats(endPointInfo);
    }
    
    /**
     * Clears both flags first so the loops exit at their next check, then sends the leave and
     * terminated events. It does not wait for the threads to finish.
     */
    void stop() {
        __isStats = false;
        __isAlive = false;
        __apiManager.userLeft();
        __apiManager.fabricTerminated(__connection);
    }
}
