package et.song.remote.face;

/**
 * Stand-in for the ET infrared library (et.song.*): one device type's code table. The crystal hub
 * emits the infrared, the phone doesn't, so a lookup gives the code's address in the table (type,
 * brand row, code set, key) for the crystal to play, not a waveform.
 */
public interface IR {

	/** The code of key in code set 0 of brand row. */
	byte[] Search(int row, int key) throws Exception;

	/** The code of key in code set col of brand row. */
	byte[] Search(int row, int col, int key) throws Exception;

	/** How many code sets brand row has (at least 1). */
	int GetBrandCount(int row) throws Exception;
}
