package fm.icelink.audioprocessing;

import static org.junit.Assert.assertNull;

import fm.icelink.Future;

import org.junit.Test;

public class UtilityTest
{
	@Test(timeout = 5000)
	public void initializeResolvesAfterTheWarmUpFrame()
	{
		Future<Object> future = Utility.initialize();
		assertNull(future.waitForResult());
	}
}
