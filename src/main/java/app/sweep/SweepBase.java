/*
 * Passes Board attach and detach straight through to Base without extra work.
 */
package app.sweep;

import layout.Base;
import layout.Board;

class SweepBase extends Base {
    protected void onAttach(Board board) {
        super.onAttach(board);
    }

    protected void onDetach(Board board) {
        super.onDetach(board);
    }
}
