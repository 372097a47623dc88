/*
 * Wraps another LabelPlacementSettings and forwards most getters and every setter to it, replacing
 * two values for one edge. The crossing penalty is the weight of the edge-group state stored for
 * the edge in the router's source attribute under Config.EDGE_GROUP_KEY. The label penalty comes
 * from the wrapped crossing or label penalty, chosen by a flag fixed at construction.
 */
package app.diagram.snap;

import app.reflect.Edge;

class DelegatingCost extends LabelPlacementSettings {

   private final LabelPlacementSettings delegate;
   private final boolean useAlternate;
   private final OrderedItemSet state;
   private final EdgeGroupRouter router;


   DelegatingCost(EdgeGroupRouter router, LabelPlacementSettings delegate, Edge edge, boolean useAlternate) {
      this.router = router;
      this.delegate = delegate;
      this.useAlternate = useAlternate;
      // The edge-group entry is looked up once, here, and the same reference serves every later
      // getCrossingPenalty call.
      this.state = (OrderedItemSet) router.getContext().getSource().getAttribute(Config.EDGE_GROUP_KEY).get(edge);
   }


   public double getCrossingPenalty() {
      return OrderedItemSet.getWeight(this.state);
   }

   public double getLabelPenalty() {
      // With useAlternate set, the wrapped crossing penalty stands in for the label penalty.
      return this.useAlternate ? this.delegate.getCrossingPenalty() : this.delegate.getLabelPenalty();
   }

   public double getEdgePenalty() {
      return this.delegate.getEdgePenalty();
   }

   public double getPortPenalty() {
      return this.delegate.getPortPenalty();
   }

   public double getMinNodeCornerDistance() {
      return this.delegate.getMinNodeCornerDistance();
   }

   public byte getMode() {
      return this.delegate.getMode();
   }

   public Penalties getPenalties() {
      return this.delegate.getPenalties();
   }

   /**
    * Writes reach only the wrapped settings, so getCrossingPenalty here still returns the
    * edge-group weight.
    */
   public void setCrossingPenalty(double value) {
      this.delegate.setCrossingPenalty(value);
   }

   public void setPortPenalty(double value) {
      this.delegate.setPortPenalty(value);
   }

   public void setMinNodeCornerDistance(double value) {
      this.delegate.setMinNodeCornerDistance(value);
   }

   public void setMode(byte value) {
      this.delegate.setMode(value);
   }

   public void setPenalties(Penalties penalties) {
      this.delegate.setPenalties(penalties);
   }
}
