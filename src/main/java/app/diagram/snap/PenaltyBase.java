/*
 * Base for one cost term of the path search: it holds the session and the layout context, and
 * every hook defaults to doing nothing, returning zero or returning true. The default computeCosts
 * fills one cost per span by calling computeSegmentCost, so a subclass may override either that
 * method or computeCosts itself. The report and trace methods do nothing here.
 */
package app.diagram.snap;

import app.reflect.Graph;

import java.util.List;

public abstract class PenaltyBase {

   private Session context;
   private LayoutContext graphLayer;
   private int remaining;


   protected Session getContext() {
      return context;
   }

   protected LayoutContext getGraphLayer() {
      return graphLayer;
   }

   protected void setContext(Session session) {
      this.context = session;
   }

   protected void setGraphLayer(LayoutContext graphLayer) {
      this.graphLayer = graphLayer;
   }

   protected void prepare(LayoutContext graphLayer) {
   }

   /**
    * Subclasses call super.reset() and then clear their own cached state, as both crossing
    * penalties do.
    */
   protected void reset() {
      context = null;
      graphLayer = null;
   }

   protected void configure(List params) {
   }

   void report(String label, double delta, boolean z) {
   }

   void traceArray(String label, double[] snapshot, boolean z) {
   }

   void trace(String label, double delta, boolean z) {
   }

   void traceCost(String label, double delta, boolean z) {
   }

   /**
    * Writes one cost per span into costs, passing baseCosts[i] along. bends, costs and baseCosts
    * must be at least spans.length long.
    */
   void computeCosts(PathNode step, LayerNode toNode, DirectedSpan[] spans, BendType[] bends, double[] costs, double[] baseCosts) {
      boolean z = Config.FLAG;
      // remaining drops by one for each span costed, giving the number still to do.
      this.remaining = spans.length;
      int i = 0;
      while (i < spans.length) {
         costs[i] = computeSegmentCost(step, toNode, spans[i], bends[i], baseCosts[i]);
         ++i;
         --this.remaining;
         if (z) break;
      }
   }

   protected double computeCost(PathNode step) {
      return 0.0;
   }

   protected double computeSegmentCost(PathNode step, LayerNode toNode, DirectedSpan span, BendType bend, double baseCost) {
      return 0.0;
   }

   protected double computeBaseCost(PathNode step) {
      return 0.0;
   }

   protected boolean isApplicable(PathNode step) {
      return true;
   }

   protected void onRoute(RouteResult result) {
   }

   protected void onLayerStart(LayoutContext graphLayer) {
   }

   protected void onLayerStop(LayoutContext graphLayer) {
   }

   protected void onLayerReady(LayoutContext graphLayer) {
   }

   protected void onGraphChanged(Graph graph) {
   }
}
