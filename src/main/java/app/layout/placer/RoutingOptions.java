/*
 * Holds routing settings with these defaults: orthogonal routing, edge spacing 0.5, minimum node
 * distance 15 and minimum bus distance 10. The distance setters and setEdgeRouting reject bad
 * values with IllegalArgumentException and leave the field unchanged. Edge spacing accepts any
 * value.
 */
package app.layout.placer;

/** Specifies how edges ( nodes too ) route.
*/
public class RoutingOptions{


	public static final byte STYLE_STRAIGHT = 0;
	public static final byte STYLE_ORTHOGONAL = 1;
	public static final byte STYLE_CURVED = 2;

	private byte edgeRouting = STYLE_ORTHOGONAL;
	private double edgeSpacing = .5;
	private double minNodeDistance = 15;
	private double minBusDistance =  10;
	/*=======================================================*/



public double getMinNodeDistance()	{return minNodeDistance;}
public void setMinNodeDistance(double d){
	// Zero is allowed; only negative distances are rejected.
	if(d < 0)
		throw new IllegalArgumentException("Negative minimum node distance: " + d);
	minNodeDistance = d;
}/*setMinNodeDistance*/



public double getMinBusDistance(){return minBusDistance;}
public void setMinBusDistance(double d){
	if(d < 0)
		throw new IllegalArgumentException("Negative minimum bus distance: " + d);
	minBusDistance = d;
}/*setMinBusDistance*/



public double getEdgeSpacing(){return edgeSpacing;}
public void setEdgeSpacing(double d){ edgeSpacing = d; }



/** Accessor for the edge routing operator */
public byte getEdgeRouting(){return edgeRouting;}
public void setEdgeRouting(byte b)
{
	// Only the three STYLE constants 0, 1 and 2 are stored; any other byte throws.
	switch(b)
	{
		case STYLE_STRAIGHT:
		case STYLE_ORTHOGONAL:
		case STYLE_CURVED:
			edgeRouting = b;
			break;

		default:
			throw new IllegalArgumentException("Unknown edge routing style: " + b);
	}/*switch*/
}/*setEdgeRouting*/



}/*RoutingOptions*/
