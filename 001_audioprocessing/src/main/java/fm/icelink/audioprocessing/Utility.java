package fm.icelink.audioprocessing;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;
import fm.icelink.DataBuffer;
import fm.icelink.Future;
import fm.icelink.IAction0;
import fm.icelink.IAction1;
import fm.icelink.ManagedThread;
import fm.icelink.Promise;

/**
 * Utility methods for audio processing.
 *
 */
public class Utility
{
	private static void doInitialize(final AecProcessor ap, final Promise<Object> promise) {
		ap.addOnRaiseFrame(new IAction1<AudioFrame>() {
			public void invoke(final AudioFrame encodedFrame) {
				promise.resolve(null);
				// The processor is destroyed on a dispatched thread rather than inside its own
				// frame callback.
				ManagedThread.dispatch(new IAction0() {
					public void invoke() {
						ap.destroy();
					}
				});
			}
		});

		int duration = 20;

		// Push one frame of silence through the processor to warm it up.
		AudioFormat inF = ap.getInputFormat();
		// One 20 ms frame of 16-bit silence; at 16000 Hz mono that is 16000 * 1 * 2 * 20 / 1000 =
		// 640 bytes. Multiplying before dividing keeps the byte count from truncating.
		DataBuffer inB = DataBuffer.wrap(new byte[(inF.getClockRate() * inF.getChannelCount() * 2 * duration) / 1000], true);
		AudioBuffer inAB = new AudioBuffer(inB, inF);
		AudioFrame inAF = new AudioFrame(duration, inAB);

		ap.processFrame(inAF);
	}

	private static Future<Object> initialize(final AecProcessor ap) {
		Promise<Object> promise = new Promise<Object>();

		// Setup failures reject the returned future instead of throwing to the caller.
		try {
			doInitialize(ap, promise);
		} catch (Exception ex) {
			promise.reject(ex);
		}

		return promise;
	}

	/**
	 * Initializes audio processing ahead of time. Returns a future that will resolve when initialization is complete.
	 *
	 * @return Future.
	 */
	public static Future<Object> initialize() {
		return Utility.initialize(new AecProcessor(new AudioConfig(16000, 1)));
	}
}
