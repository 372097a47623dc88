/*
 * Pairs a directed span with an owning side, fixed at construction.
 */
package app.diagram.snap;

import layout.Side;

class CandidatePair {

   final DirectedSpan segment;
   final Side owner;

   private CandidatePair(Side owner, DirectedSpan segment) {
      this.owner = owner;
      this.segment = segment;
   }
}
