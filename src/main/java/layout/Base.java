package layout;

/**
 * A layout stage with an orientation (0 to 3, quarter turns) and a mirror mask (the bits
 * of PartitionOrientation.hasFlag). While attached to a board it is what the board gives for
 * itself under the partition orientation key.
 */
public class Base {

	static final String ORIENTATION_KEY = "PARTITION_ORIENTATION_DPKEY";

	private byte orientation;
	private int mirrorMask;

	public byte getOrientation() { return orientation; }

	public void setOrientation(byte orientation) { this.orientation = orientation; }

	public void setMirrorMask(int mirrorMask) { this.mirrorMask = mirrorMask; }

	/** True if the mirror mask has the orientation's bit: 0 uses 0x1, 1 uses 0x8, 2 uses 0x4, 3 uses 0x2. */
	public boolean isMirrored(byte orientation) {
		return orientation >= 0 && orientation < 4 && (mirrorMask & (orientation == 0 ? 1 : 16 >> orientation)) != 0;
	}

	protected void onAttach(Board board) {
		board.addDataProvider(ORIENTATION_KEY, key -> key == board ? this : null);
	}

	protected void onDetach(Board board) { board.removeDataProvider(ORIENTATION_KEY); }
}
