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
	private static void doInitialize(final AecProcessor processor, final Promise<Object> promise) {
		processor.addOnRaiseFrame(new IAction1<AudioFrame>() {
			public void invoke(final AudioFrame processedFrame) {
				promise.resolve(null);
				// The processor is destroyed on a dispatched thread rather than inside its own
				// frame callback.
				ManagedThread.dispatch(new IAction0() {
					public void invoke() {
						processor.destroy();
					}
				});
			}
		});

		int duration = 20;

		// Push one frame of silence through the processor to warm it up.
		AudioFormat inputFormat = processor.getInputFormat();
		// One 20 ms frame of 16-bit silence; at 16000 Hz mono that is 16000 * 1 * 2 * 20 / 1000 =
		// 640 bytes. Multiplying before dividing keeps the byte count from truncating.
		DataBuffer inputData = DataBuffer.wrap(new byte[(inputFormat.getClockRate() * inputFormat.getChannelCount() * 2 * duration) / 1000], true);
		AudioBuffer inputBuffer = new AudioBuffer(inputData, inputFormat);
		AudioFrame inputFrame = new AudioFrame(duration, inputBuffer);

		processor.processFrame(inputFrame);
	}

	private static Future<Object> initialize(final AecProcessor processor) {
		Promise<Object> promise = new Promise<Object>();

		// Setup failures reject the returned future instead of throwing to the caller.
		try {
			doInitialize(processor, promise);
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
