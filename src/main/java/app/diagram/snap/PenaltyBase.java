package app.diagram.snap;

import app.reflect.Graph;

import java.util.List;

/**
 * Base for route cost terms. Every hook defaults to a no-op or zero, so a subclass overrides only
 * what it uses.
 */
public abstract class PenaltyBase {

   private Session context;
   private LayoutContext graphLayer;
   /**
    * Number of spans not yet costed during computeCosts.
    */
   private int remaining;


   protected Session getContext() {
      return context;
   }

   protected LayoutContext getGraphLayer() {
      return graphLayer;
   }

   protected void setContext(Session value) {
      this.context = value;
   }

   protected void setGraphLayer(LayoutContext graphLayer) {
      this.graphLayer = graphLayer;
   }

   protected void prepare(LayoutContext graphLayer) {
   }

   /**
    * Subclasses clear their own state and must call this to drop the context and the layer.
    */
   protected void reset() {
      context = null;
      graphLayer = null;
   }

   protected void configure(List params) {
   }

   /**
    * Reporting hooks do nothing here.
    */
   void report(String label, double delta, boolean z) {
   }

   void traceArray(String label, double[] snapshot, boolean z) {
   }

   void trace(String label, double delta, boolean z) {
   }

   void traceCost(String label, double delta, boolean z) {
   }

   /**
    * Writes one cost per span into target, passing source[i] along. directions, target and source
    * must be at least edges.length long.
    */
   void computeCosts(PathNode next, LayerNode current, DirectedSpan[] edges, BendType[] directions, double[] target, double[] source) {
      boolean z = Config.FLAG;
      this.remaining = edges.length;
      int i = 0;
      while (i < edges.length) {
         target[i] = computeSegmentCost(next, current, edges[i], directions[i], source[i]);
         ++i;
         --this.remaining;
         if (z) break;
      }
   }

   protected double computeCost(PathNode next) {
      return 0.0;
   }

   protected double computeSegmentCost(PathNode next, LayerNode current, DirectedSpan edge, BendType direction, double source) {
      return 0.0;
   }

   protected double computeBaseCost(PathNode node) {
      return 0.0;
   }

   protected boolean isApplicable(PathNode next) {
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

   protected void onGraphChanged(Graph next) {
   }
}
