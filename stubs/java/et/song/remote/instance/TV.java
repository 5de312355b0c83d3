package et.song.remote.instance;

import et.song.jni.ir.ETIR;
import et.song.remote.face.IR;

/**
 * Stand-in for the ET infrared library (et.song.*): the TV code table (type 0x2000). The crystal
 * hub emits the infrared, the phone doesn't; see {@link ETIR}.
 */
public class TV implements IR {

	private final IR mTable = ETIR.Builder(0x2000);

	@Override
	public byte[] Search(int row, int key) throws Exception {
		return mTable.Search(row, key);
	}

	@Override
	public byte[] Search(int row, int col, int key) throws Exception {
		return mTable.Search(row, col, key);
	}

	@Override
	public int GetBrandCount(int row) throws Exception {
		return mTable.GetBrandCount(row);
	}
}
