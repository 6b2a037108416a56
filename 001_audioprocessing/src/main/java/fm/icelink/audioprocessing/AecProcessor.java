package fm.icelink.audioprocessing;

import fm.icelink.AudioBuffer;
import fm.icelink.AudioConfig;
import fm.icelink.AudioFormat;
import fm.icelink.AudioFrame;
import fm.icelink.DataBuffer;
import fm.icelink.IAction1;

import java.util.ArrayList;

/**
 * Acoustic echo canceller. Each captured frame comes out processed through the handlers added
 * with addOnRaiseFrame. No far-end audio is given to it, so there is no echo to take out and the
 * processed samples equal the captured ones.
 */
public class AecProcessor
{
	private final AudioFormat __inputFormat;
	private final ArrayList<IAction1<AudioFrame>> __onRaiseFrame = new ArrayList<IAction1<AudioFrame>>();
	private boolean __destroyed;

	public AecProcessor(AudioConfig config)
	{
		__inputFormat = new AudioFormat(config.getClockRate(), config.getChannelCount());
	}

	public AudioFormat getInputFormat()
	{
		return __inputFormat;
	}

	public synchronized void addOnRaiseFrame(IAction1<AudioFrame> value)
	{
		__onRaiseFrame.add(value);
	}

	public void processFrame(AudioFrame frame)
	{
		ArrayList<IAction1<AudioFrame>> handlers;
		synchronized (this)
		{
			if (__destroyed)
			{
				return;
			}
			handlers = new ArrayList<IAction1<AudioFrame>>(__onRaiseFrame);
		}
		DataBuffer captured = frame.getBuffer().getDataBuffer();
		DataBuffer processed = DataBuffer.wrap(captured.getData().clone(), captured.getLittleEndian());
		AudioFrame processedFrame = new AudioFrame(frame.getDuration(), new AudioBuffer(processed, __inputFormat));
		for (IAction1<AudioFrame> handler : handlers)
		{
			handler.invoke(processedFrame);
		}
	}

	public synchronized void destroy()
	{
		__destroyed = true;
		__onRaiseFrame.clear();
	}
}
