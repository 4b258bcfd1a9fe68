/*
 * Starts a stub server on the compiled plug-in in target/classes, plays scripted player lines
 * through it, and checks the printed output along with the plug-in's static bounty and reward
 * maps. Before each test the maps are emptied, and enable rebuilds the config, the server and the
 * two players. play returns only what its own lines printed. setBounty chains the set, put and
 * close steps, and pool reads a target's pool through its toString.
 */
package me.velnevik.bountysystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import me.velnevik.bountysystem.bounty.BountyFactory;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BountySystemTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Server.load saves the config under the plug-in's name beside target/classes, so this path
	 * assumes plugin.yml names the plug-in BountySystem.
	 */
	private final Path config = Path.of("target/BountySystem/config.yml");
	private Server server;

	@BeforeEach
	void start() throws Exception {
		BountyFactory.bountyList.clear();
		BountyFactory.rewards.clear();
		enable("");
	}

	private void enable(String settings) throws Exception {
		// Deleting the file lets the plug-in save fresh defaults. Settings written here then
		// override those defaults key by key, in the folder that the earlier enable from start
		// created.
		Files.deleteIfExists(config);
		if(!settings.isEmpty()) {
			Files.writeString(config, settings);
		}
		server = new Server(new PrintStream(out, true));
		server.load(Path.of("target/classes"));
		// Alice joins in the overworld at 0 64 0, and Bob's words place him in the Nether at 10 70
		// -5.
		play("join Alice", "join Bob NETHER 10 70 -5");
	}

	private String play(String... lines) {
		out.reset();
		for(String line : lines) {
			server.run(line);
		}
		return out.toString();
	}

	private String setBounty(String target, String... items) {
		String text = play("Alice /bounty set " + target);
		for(String item : items) {
			text += play("Alice put " + item);
		}
		return text + play("Alice close");
	}

	private String pool(String target) {
		return BountyFactory.bountyList.get(target).toString();
	}

	@Test
	void enableSavesTheConfig() throws Exception {
		assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config));
	}

	@Test
	void helpListsTheCommands() {
		assertTrue(play("Alice /bounty").endsWith("/bounty get\n[Alice] To view the current list of bounty:\n[Alice] /bounty view\n"));
	}

	@Test
	void setMakesThePoolBroadcastsItWithThePlaceAndHandsBackBannedMaterial() {
		// BEDROCK is refused and returned to Alice, and the broadcast names Bob's world and block
		// position.
		String text = setBounty("Bob", "DIAMOND 3", "BEDROCK");
		assertTrue(text.contains("not allowed") && text.endsWith("SET FOR Bob\n[Broadcast] Bob Current location is at Nether 10 70 -5\n"));
		// A second bounty on Bob adds to his pool rather than replacing it.
		setBounty("Bob", "EMERALD");
		assertEquals("Bob - Bounty Pool: 0=DIAMOND x3 1=EMERALD x1", pool("Bob"));
		assertEquals("Alice's inventory: 0=BEDROCK x1\n", play("Alice inv"));
	}

	@Test
	void viewOpensThePoolAndRefusesATake() {
		setBounty("Bob", "DIAMOND");
		assertEquals("Alice opens Bob - Bounty Pool: 0=DIAMOND x1\nCancelled InventoryClickEvent\n", play("Alice /bounty view Bob", "Alice take 0"));
	}

	@Test
	void killingTheTargetCollectsTheBountyButASelfKillDoesNot() {
		setBounty("Bob", "DIAMOND");
		play("Bob kill Bob");
		assertTrue(BountyFactory.rewards.isEmpty());
		// The kill moves Bob's pool into Alice's rewards and ends his bounty. The 500 exp is set
		// by the plug-in, since the stub event starts at 0.
		assertEquals("The bounty for Bob has been collected!\nBob dropped 500 exp\n", play("Alice kill Bob"));
		assertEquals("[DIAMOND x1]", BountyFactory.rewards.get("Alice").toString());
		assertFalse(BountyFactory.bountyList.containsKey("Bob"));
	}

	@Test
	void getHandsOverTheRewards() {
		setBounty("Bob", "DIAMOND");
		play("Alice kill Bob", "Alice /bounty get", "Alice take 0", "Alice close");
		assertEquals("Alice's inventory: 0=DIAMOND x1\n[Alice] You do not have any rewards to collect!\n", play("Alice inv", "Alice /bounty get"));
	}

	@Test
	void announcementNamesTheOnlinePlayerWithTheMostItemsEveryInterval() {
		play("join Carol");
		setBounty("Carol", "DIRT");
		setBounty("Bob", "DIRT", "DIAMOND");
		// The task first runs on tick 20 and then every 6000 ticks: 19 then 1 reaches tick 20, and
		// 5999 then 1 reaches 6020. Bob wins with two items to Carol's one.
		assertEquals("", play("tick 19"));
		String text = "[Broadcast] Bob Has the Highest Bounty that is currently Online!\n[Broadcast] Their current location is at Nether 10 70 -5\n";
		assertEquals(text, play("tick 1"));
		assertEquals("", play("tick 5999"));
		assertEquals(text, play("tick 1"));
	}

	@Test
	void poolAndRewardsViewStopAt54SlotsWithNothingLostOrDoubled() {
		// Fifty DIRT x64 stacks take slots 0 to 49 of the 54, because split drops the trailing
		// empty string.
		setBounty("Bob", "DIRT 64,".repeat(50).split(","));
		// Three DIAMOND stacks and GOLD_INGOT fill slots 50 to 53. EMERALD therefore comes back,
		// and the full pool refuses any further bounty.
		assertTrue(setBounty("Bob", "DIAMOND 64", "DIAMOND 64", "DIAMOND 64", "GOLD_INGOT", "EMERALD").contains("given back"));
		assertTrue(pool("Bob").endsWith("49=DIRT x64 50=DIAMOND x64 51=DIAMOND x64 52=DIAMOND x64 53=GOLD_INGOT x1"));
		assertEquals("Alice's inventory: 0=EMERALD x1\n[Alice] You may no longer put a bounty on this player!\n", play("Alice inv", "Alice /bounty set Bob"));
		play("Alice kill Bob");
		setBounty("Bob", "GOLD_INGOT");
		// Opening and closing the rewards view without taking anything keeps every reward. The
		// last two GOLD_INGOT come from the first pool's slot 53 and from the new bounty.
		play("Alice kill Bob", "Alice /bounty get", "Alice close");
		assertTrue(BountyFactory.rewards.get("Alice").toString().endsWith("GOLD_INGOT x1, GOLD_INGOT x1]"));
	}

	@Test
	void missingNameAndNoBountyAreTold() {
		assertEquals("[Alice] Please enter the target name\n[Alice] No active bounty for this player!\n", play("Alice /bounty set", "Alice /bounty view Bob"));
	}

	@Test
	void keepInventoryFollowsTheConfig() throws Exception {
		for(String keep : new String[] {"true", "false"}) {
			enable("Keep_Inventory: " + keep);
			// Bob's BEDROCK bounty on Alice is refused and handed back, which puts BEDROCK in
			// Bob's inventory before he dies.
			play("Bob /bounty set Alice", "Bob put BEDROCK", "Bob close");
			setBounty("Bob", "DIAMOND");
			play("Alice kill Bob");
			assertEquals(keep.equals("true"), play("Bob inv").contains("BEDROCK"));
		}
	}

	@Test
	void rewardsViewRefusesPutShiftAndDragAndKeepsWhatIsLeft() {
		setBounty("Bob", "DIAMOND", "EMERALD", "BEDROCK");
		play("Alice kill Bob", "Alice /bounty get");
		assertEquals("Cancelled InventoryClickEvent\nCancelled InventoryClickEvent\nCancelled InventoryDragEvent\n", play("Alice put DIRT", "Alice shift 0", "Alice drag DIRT"));
		// DIAMOND is taken from slot 0, and BEDROCK never joined the pool, so only EMERALD remains
		// and reopens in slot 0.
		assertEquals("[Alice] There are still some rewards left!\nAlice opens Rewards: 0=EMERALD x1\n", play("Alice take 0", "Alice close", "Alice /bounty get"));
	}

	@Test
	void announcementSkipsOfflinePlayersAndCanBeTurnedOff() throws Exception {
		play("join Carol");
		setBounty("Carol", "DIRT", "DIRT");
		enable("");
		setBounty("Bob", "DIAMOND");
		assertTrue(play("tick 20").startsWith("[Broadcast] Bob Has"));
		enable("Announce: false");
		assertEquals("", play("tick 20"));
	}
}
