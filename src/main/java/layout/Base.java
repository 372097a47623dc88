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

	/** True if the mirror mask has the orientation's bit (PartitionOrientation.hasFlag). */
	public boolean isMirrored(byte orientation) { return PartitionOrientation.hasFlag(orientation, mirrorMask); }

	protected void onAttach(Board board) {
		board.addDataProvider(ORIENTATION_KEY, key -> key == board ? this : null);
	}

	protected void onDetach(Board board) { board.removeDataProvider(ORIENTATION_KEY); }
}
