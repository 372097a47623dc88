/*
 * Checks that onAttach registers the stage on the board under "PARTITION_ORIENTATION_DPKEY",
 * returning the stage for that board, and that onDetach removes the key.
 */
package app.sweep;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import layout.Board;
import org.junit.jupiter.api.Test;

class SweepBaseTest {

    @Test
    void attachedStageIsItsBoardsOrientationUntilDetached() {
        Board b = new Board();
        SweepBase stage = new SweepBase();
        stage.onAttach(b);
        assertSame(stage, b.getDataProvider("PARTITION_ORIENTATION_DPKEY").get(b));
        stage.onDetach(b);
        assertNull(b.getDataProvider("PARTITION_ORIENTATION_DPKEY"));
    }
}
