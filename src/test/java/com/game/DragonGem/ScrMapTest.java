/*
 * Tests CCScrMAP on its own, without an activity. Before each test the board gets a fresh message
 * queue in CCGameRenderer and the map gets its full size, and each test then writes ScrMap cells
 * directly. The tests cover layers that come off one at a time, how ice, stone and locks react to
 * a clear, and the random thunder that is called after 21 clears that take no layer.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCScrMAP;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class ScrMapTest {
	private final CCScrMAP map = new CCScrMAP();

	@Before
	public void board() {
		// A new C_MSG for each test, so the message check below sees only this test's messages.
		CCGameRenderer.cMSG = new C_MSG();
		map.m_Map_R = CCScrMAP.MAP_R;
		map.m_Map_C = CCScrMAP.MAP_C;
	}

	@Test
	public void layersComeOffOneAtATimeAndOnlyASingleLayerCellIsOpen() {
		map.ScrMap[2][2] = CCScrMAP.M_LAYER3;
		// Layers come off one per call and stop at 1. Three calls on a three-layer cell leave 1,
		// and only at 1 is the cell open.
		map.SubScrMap(2, 2);
		assertEquals(2, map.GetScrLayer(2, 2));
		assertFalse(map.IsOpened(2, 2));
		map.SubScrMap(2, 2);
		map.SubScrMap(2, 2);
		assertEquals(1, map.GetScrLayer(2, 2));
		assertTrue(map.IsOpened(2, 2));
	}

	@Test
	public void aClearBreaksIceBesideItCracksAStoneOneStepAndFreesOnlyItsOwnLock() {
		map.ScrMap[4][4] = 1 | CCScrMAP.M_ICE;
		map.ScrMap[4][6] = 1 | CCScrMAP.M_STONE3;
		map.ScrMap[4][5] = 1 | CCScrMAP.M_LOCK;
		map.ScrMap[3][5] = 1 | CCScrMAP.M_LOCK;
		// Each clear at (4,5) breaks the ice beside it and frees its own lock, but not the lock
		// above it at (3,5). It also takes the stone at (4,6) down one step at a time, 3 to 2 to 1
		// to 0, and the stone cell opens at 0.
		map.ClrScrAttr(4, 5);
		assertFalse(map.IsScrIce(4, 4));
		assertFalse(map.IsScrLock(4, 5));
		assertTrue(map.IsScrLock(3, 5));
		assertEquals(CCScrMAP.M_STONE2, map.GetScrAttr(4, 6));
		assertFalse(map.IsOpened(4, 6));
		map.ClrScrAttr(4, 5);
		assertEquals(CCScrMAP.M_STONE1, map.GetScrAttr(4, 6));
		map.ClrScrAttr(4, 5);
		assertEquals(0, map.GetScrAttr(4, 6));
		assertTrue(map.IsOpened(4, 6));
		// One more clear is made at the corner. The messages are then gathered as a set, so only
		// which kinds were posted counts, not how often.
		map.ClrScrAttr(0, 0);
		Set<Integer> messages = new HashSet<Integer>();
		for (int i = 0; i < CCGameRenderer.cMSG.GetMessageQueueLength(); i++) {
			messages.add(CCGameRenderer.cMSG.GetMessageQueue(i).GetMsgMessage());
		}
		assertEquals(Set.of(49, 50, 51, 52), messages);
	}

	@Test
	public void twentyOneClearsThatTakeNoLayerCallForRandomThunder() {
		map.ScrMap[1][1] = CCScrMAP.M_LAYER1;
		// -1 means no thunder has been asked for. Twenty subtractions on a one-layer cell leave it
		// at -1, and the twenty-first sets MAKERANTHUNDER_S.
		CCMaze.m_MakeRanThunder = -1;
		for (int i = 0; i < 20; i++) {
			map.SubScrMap(1, 1);
		}
		assertEquals(-1, CCMaze.m_MakeRanThunder);
		map.SubScrMap(1, 1);
		assertEquals(CCMaze.MAKERANTHUNDER_S, CCMaze.m_MakeRanThunder);
	}
}
