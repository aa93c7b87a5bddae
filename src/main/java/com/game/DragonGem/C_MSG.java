package com.game.DragonGem;

import java.util.ArrayList;

/**
 * A message in the style of window messages, and the queue that holds them: SendMessage appends,
 * CCMSG.MsgLoop reads them once a frame and empties the queue.
 */
public class C_MSG {
	private int m_hWnd;
	private int m_Message;
	private int m_wParam;
	private long m_Time;
	private int m_CursorX;
	private int m_CursorY;

	/**
	 * Only the instance used as the queue fills this list; each queued message has its own empty
	 * one.
	 */
	private final ArrayList<C_MSG> m_Queue = new ArrayList<C_MSG>();

	public void SendMessage(int hWnd, int message, int wParam) {
		// Time and cursor are queued as 0.
		SendMessage(hWnd, message, wParam, 0, 0, 0);
	}

	public void SendMessage(int hWnd, int message, int wParam, long time, int x, int y) {
		C_MSG msg = new C_MSG();
		msg.m_hWnd = hWnd;
		msg.m_Message = message;
		msg.m_wParam = wParam;
		msg.m_Time = time;
		msg.m_CursorX = x;
		msg.m_CursorY = y;
		m_Queue.add(msg);
	}

	public int GetMessageQueueLength() {
		return m_Queue.size();
	}

	/**
	 * idx must be below GetMessageQueueLength, or ArrayList throws IndexOutOfBoundsException.
	 */
	public C_MSG GetMessageQueue(int idx) {
		return m_Queue.get(idx);
	}

	public void RemoveAllMsgQueue() {
		m_Queue.clear();
	}

	public int GetMsgHWnd() {
		return m_hWnd;
	}

	public int GetMsgMessage() {
		return m_Message;
	}

	public int GetwParam() {
		return m_wParam;
	}

	public long GetMsgTime() {
		return m_Time;
	}

	public int GetCursorX() {
		return m_CursorX;
	}

	public int GetCursorY() {
		return m_CursorY;
	}
}
