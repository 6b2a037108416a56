package fm.icelink.callstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fm.icelink.Connection;
import fm.icelink.ConnectionState;
import fm.icelink.EcdsaKey;
import fm.icelink.SessionDescription;
import fm.icelink.StreamType;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import statsservice.StatsService;

public class ClientTest {
	private StatsService __service;

	@After
	public void stopService() {
		if (__service != null) {
			__service.stop();
		}
	}

	private static Client newClient(String pem) {
		return new Client(new EcdsaKey(pem), StatsService.APPLICATION_ID, StatsService.KEY_ID);
	}

	private static String examplePem() throws Exception {
		return new String(Files.readAllBytes(Paths.get("../stubs/stats-service/src/main/resources/example-private-key.pem")));
	}

	private List<String> paths() {
		List<String> paths = new ArrayList<String>();
		for (StatsService.Request request : __service.getRequests()) {
			paths.add(request.getPath());
		}
		return paths;
	}

	private String bodyOf(String pathEnd) {
		for (StatsService.Request request : __service.getRequests()) {
			if (request.getPath().endsWith(pathEnd)) {
				return request.getBody();
			}
		}
		return null;
	}

	private void waitFor(String pathEnd) throws InterruptedException {
		while (bodyOf(pathEnd) == null) {
			Thread.sleep(50);
		}
	}

	private static void negotiate(final Connection offerer, final Connection answerer) {
		offerer.addOnLocalCandidate((c, candidate) -> answerer.addRemoteCandidate(candidate));
		answerer.addOnLocalCandidate((c, candidate) -> offerer.addRemoteCandidate(candidate));
		SessionDescription offer = offerer.createOffer().waitForResult();
		offerer.setLocalDescription(offer).waitForResult();
		answerer.setRemoteDescription(offer).waitForResult();
		SessionDescription answer = answerer.createAnswer().waitForResult();
		answerer.setLocalDescription(answer).waitForResult();
		offerer.setRemoteDescription(answer).waitForResult();
	}

	@Test(timeout = 30000)
	public void reportsAConnectionFromJoinToLeave() throws Exception {
		__service = StatsService.start();
		Connection local = new Connection(StreamType.Audio, StreamType.Video);
		Connection remote = new Connection(StreamType.Audio, StreamType.Video);
		newClient(examplePem()).addConnection(local, "u1", "d1", "conf1", "u2");
		long start = System.currentTimeMillis();
		negotiate(local, remote);

		waitFor("/events/ssrcmap");
		waitFor("/events/user/alive");
		assertTrue(System.currentTimeMillis() - start < 6000);
		assertEquals(ConnectionState.Connected, local.getState());
		local.close();
		waitFor("/events/fabric/terminated");

		List<String> paths = paths();
		int last = -1;
		for (String step : new String[] { "/authenticate", "/conferences/conf1", "/events/fabric/statechange", "/events/fabric/setup", "/stats", "/events/ssrcmap", "/events/user/left", "/events/fabric/terminated" }) {
			int index = last + 1;
			while (!paths.get(index).endsWith(step)) {
				index++;
			}
			last = index;
		}
		String setup = bodyOf("/events/fabric/setup");
		assertTrue(setup, setup.matches(".*\"localIceCandidates\":\\[\\{.*\"remoteIceCandidates\":\\[\\{.*") || setup.matches(".*\"remoteIceCandidates\":\\[\\{.*\"localIceCandidates\":\\[\\{.*"));
		long ssrc = local.getLocalDescription().getSdpMessage().getMediaDescriptions()[0].getSsrcAttributes()[0].getSynchronizationSource();
		assertTrue(bodyOf("/events/ssrcmap").contains("\"" + ssrc + "\""));
		remote.close();
	}

	@Test(timeout = 30000)
	public void refusesAKeyOnAnotherCurveBeforeSigning() throws Exception {
		__service = StatsService.start();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp384r1"));
		String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";

		newClient(pem).addConnection(new Connection(StreamType.Audio), "u1", "d1", "conf1", "u2");
		Thread.sleep(1000);
		assertTrue(paths().toString(), paths().isEmpty());
	}

	private int count(String pathEnd) {
		int count = 0;
		for (String path : paths()) {
			if (path.endsWith(pathEnd)) {
				count++;
			}
		}
		return count;
	}

	@Test(timeout = 30000)
	public void closingDuringTheJoinEndsTheKeepAlive() throws Exception {
		__service = StatsService.start();
		Client client = newClient(examplePem());
		Connection local = new Connection(StreamType.Audio);
		Thread adding = new Thread(() -> client.addConnection(local, "u1", "d1", "conf1", "u2"));
		adding.start();
		while (bodyOf("/authenticate") == null) {
			Thread.yield();
		}
		local.close();
		adding.join();
		Thread.sleep(500);
		int alive = count("/events/user/alive");
		Thread.sleep(5500);
		assertEquals(paths().toString(), alive, count("/events/user/alive"));
	}

	@Test
	public void candidateStatsReadBackTheirOwnJson() {
		DataStatsCSCandidatePairStats pair = new DataStatsCSCandidatePairStats();
		pair.setNominated(true);
		String pairJson = DataStatsCSCandidatePairStats.toJson(pair);
		assertTrue(pairJson, pairJson.contains("\"nominated\":true"));
		assertTrue(DataStatsCSCandidatePairStats.fromJson(pairJson).getNominated());
		assertNull(DataStatsCSCandidatePairStats.fromJson(pairJson).getState());

		DataStatsCSCandidateStats candidate = new DataStatsCSCandidateStats();
		candidate.setIsRemote(true);
		String candidateJson = candidate.toJson();
		assertTrue(candidateJson, candidateJson.contains("\"isRemote\":true"));
		DataStatsCSCandidateStats read = DataStatsCSCandidateStats.fromJson(candidateJson);
		assertTrue(read.getIsRemote());
		assertNull(read.getProtocolType());
		assertNull(read.getCandidateType());
	}

	@Test(timeout = 60000)
	public void addConnectionReturnsWhenTheServiceIsDown() throws Exception {
		newClient(examplePem()).addConnection(new Connection(StreamType.Audio), "u1", "d1", "conf1", "u2");
	}
}
