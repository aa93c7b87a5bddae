/*
 * Wraps one input and one output stream on a file in the app's private storage. A caller opens,
 * reads or writes, then closes. Open failures come back as false and read failures as -1, while
 * write and close errors are dropped.
 */
package com.game.DragonGem;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes one of the app's private files.
 */
public class DataAccess {
	private FileInputStream m_In;
	private FileOutputStream m_Out;

	/**
	 * Must succeed before read or CloseInputFile, which both use m_In.
	 */
	public boolean OpenInputFile(Activity activity, String name) {
		try {
			m_In = activity.openFileInput(name);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public int read(byte[] buff) {
		try {
			int total = 0;
			// Loops because one read may return fewer bytes than asked. It stops when the buffer
			// is full or the stream ends, so a short file gives a total below buff.length.
			for (int n; total < buff.length && (n = m_In.read(buff, total, buff.length - total)) > 0;) {
				total += n;
			}
			return total;
		} catch (IOException e) {
			return -1;
		}
	}

	public void CloseInputFile() {
		try {
			m_In.close();
		} catch (IOException e) {
		}
	}

	public boolean OpenOutFile(Activity activity, String name) {
		try {
			m_Out = activity.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void write(byte[] buff) {
		try {
			m_Out.write(buff);
		} catch (IOException e) {
		}
	}

	public void CloseOutputFile() {
		try {
			m_Out.close();
		} catch (IOException e) {
		}
	}
}
