package et.song.jni.ir;

import et.song.remote.face.IR;

import java.nio.ByteBuffer;

/**
 * Stand-in for the ET infrared library (et.song.*): the crystal hub emits the infrared, the phone
 * doesn't. The library's part on the phone is its table of brands and code sets per device type,
 * which the add-device wizard pages through. This stand-in holds that table (brand rows in the
 * order of the app's strs_*_brand arrays, with their number of code sets); a lookup checks its
 * arguments against the table and gives the code's address (type, row, code set, key) that the
 * crystal resolves and plays, since no waveforms are kept on the phone.
 */
public class ETIR {

	/** Code sets per brand row, by device type. */
	private static final int[] TV = { 12, 15, 10, 9, 11, 8, 6, 7, 8, 5, 6, 5, 4, 4, 3, 2, 2, 3, 2, 4 };
	private static final int[] IPTV = { 6, 5, 3, 4, 2, 3, 2, 2, 1, 2 };
	private static final int[] STB = { 8, 7, 5, 6, 4, 4, 3, 2, 2, 3, 2, 1 };
	private static final int[] DVD = { 6, 4, 5, 3, 3, 4, 3, 2, 2, 2 };
	private static final int[] FANS = { 5, 4, 4, 3, 3, 2, 2, 2, 1, 2 };
	private static final int[] PJT = { 5, 6, 4, 4, 3, 3, 2, 2, 2, 2 };
	private static final int[] AIR = { 14, 12, 10, 6, 5, 6, 5, 4, 3, 4, 3, 4, 3, 5 };
	private static final int[] LIGHT = { 3, 3, 2, 2, 1, 1 };
	private static final int[] DC = { 3, 3, 4, 2, 1, 2 };
	private static final int[] POWER = { 1 };

	/** The code table of a device type, or null when the library has none for it. */
	public static IR Builder(int type) {
		switch (type) {
		case 0x2000:
			return new Table(type, TV);
		case 0x2100:
			return new Table(type, IPTV);
		case 0x4000:
			return new Table(type, STB);
		case 0x6000:
			return new Table(type, DVD);
		case 0x8000:
			return new Table(type, FANS);
		case 0xA000:
			return new Table(type, PJT);
		case 0xC000:
			return new Table(type, AIR);
		case 0xE000:
			return new Table(type, LIGHT);
		case 0x2300:
			return new Table(type, DC);
		case 0x2B00:
			return new Table(type, POWER);
		default:
			return null;
		}
	}

	private static class Table implements IR {
		private final int mType;
		private final int[] mCounts;

		Table(int type, int[] counts) {
			mType = type;
			mCounts = counts;
		}

		@Override
		public int GetBrandCount(int row) throws Exception {
			if (row < 0 || row >= mCounts.length) {
				throw new Exception("no brand row " + row + " for type 0x" + Integer.toHexString(mType));
			}
			return mCounts[row];
		}

		@Override
		public byte[] Search(int row, int key) throws Exception {
			return Search(row, 0, key);
		}

		@Override
		public byte[] Search(int row, int col, int key) throws Exception {
			int count = GetBrandCount(row);
			if (col < 0 || col >= count) {
				throw new Exception("no code set " + col + " in brand row " + row);
			}
			// a key of this type is its base (low 16 bits) with an odd low byte; 0x1xxxx marks an
			// extended key
			if ((key & 0xFF00) != (mType & 0xFF00) || (key & 1) == 0 || (key >>> 16) > 1) {
				throw new Exception("key 0x" + Integer.toHexString(key) + " is not a key of type 0x"
						+ Integer.toHexString(mType));
			}
			return ByteBuffer.allocate(16).putInt(mType).putInt(row).putInt(col).putInt(key).array();
		}
	}
}
